package com.chartboost.heliumsdk.impl

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.HapticFeedbackConstants
import android.view.View

/** Key feedback and the tap animation of keyboard cells. */
object x9 {
    @JvmStatic
    fun b(view: View) {
        view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
    }

    /** A short press-down bounce of [view]; [listener] hears when it ends. */
    @JvmStatic
    fun c(view: View, listener: Animator.AnimatorListener) {
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 0.9f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 0.9f, 1f)
            )
            duration = 200
            addListener(listener)
            start()
        }
    }
}
