/*
 * A ViewModel that only keeps the Intent it was built with.
 */
package com.bralerix.sound.ui.viewmodel

import android.content.Intent
import androidx.lifecycle.ViewModel

class SoundContentViewModel(val intent: Intent) : ViewModel()
