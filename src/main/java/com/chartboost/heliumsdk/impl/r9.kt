package com.chartboost.heliumsdk.impl

import android.view.View
import android.widget.ImageView
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

/**
 * View animations.
 */
object r9 {
    /**
     * Pulses the view; repeatCount -1 (Animation.INFINITE) runs until view.clearAnimation().
     */
    @JvmStatic
    fun c(view: View, repeatCount: Int, listener: Animation.AnimationListener?) {
        val animation = ScaleAnimation(
            1f, 1.05f, 1f, 1.05f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        animation.duration = 500
        animation.repeatMode = Animation.REVERSE
        animation.repeatCount = repeatCount
        animation.setAnimationListener(listener)
        view.startAnimation(animation)
    }

    /** Told when a like animation has finished. */
    fun interface e {
        fun a()
    }

    /**
     * Like: [from] shrinks away in [shrink] ms, [to] grows past full size in [grow] ms and settles
     * in [settle] ms, then [end] is told.
     */
    @JvmStatic
    fun d(from: ImageView, to: ImageView, shrink: Long, grow: Long, settle: Long, end: e?) {
        from.animate().scaleX(0f).scaleY(0f).setDuration(shrink).withEndAction {
            from.visibility = View.GONE
            from.scaleX = 1f
            from.scaleY = 1f
            to.scaleX = 0f
            to.scaleY = 0f
            to.visibility = View.VISIBLE
            to.animate().scaleX(1.2f).scaleY(1.2f).setDuration(grow).withEndAction {
                to.animate().scaleX(1f).scaleY(1f).setDuration(settle).withEndAction { end?.a() }.start()
            }.start()
        }.start()
    }
}
