/*
 * A ViewModel that only keeps the Intent passed to its constructor.
 */
package com.bralerix.emoticon.ui.viewmodel

import android.content.Intent
import androidx.lifecycle.ViewModel

class EmoticonContentViewModel(val intent: Intent) : ViewModel()
