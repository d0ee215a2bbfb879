package com.bralerix.themetry.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** Chat input that takes images sent from the keyboard. */
class TryoutEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {
    val supportedContentList = arrayOf("image/*")
}
