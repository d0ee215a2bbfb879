package com.bralerix.themetry.ui.widget

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.children
import androidx.core.view.isVisible

/** Keyboard preview shown while the keyboard is not set up; its animation pauses with the screen. */
class TryoutKeyboardContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    fun b() {
        isVisible = true
    }

    fun c() {
        animations().forEach { it.stop() }
    }

    fun d() {
        animations().forEach { it.start() }
    }

    private fun animations() =
        children.mapNotNull { (it as? ImageView)?.drawable as? Animatable }
}
