package com.chartboost.heliumsdk.impl

import android.view.View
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
}
