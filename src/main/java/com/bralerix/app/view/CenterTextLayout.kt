package com.bralerix.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/** A button-like box whose content text sits in its centre (the unlock sheets' "watch ad" / VIP buttons). */
class CenterTextLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val contentView = TextView(context).apply { gravity = Gravity.CENTER }

    init {
        addView(contentView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setContent(content: CharSequence) {
        contentView.text = content
    }
}
