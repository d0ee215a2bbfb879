// Stand-in for the maker's com.wallo.util LifecycleAnimator (not served by any registry): runs an
// animator while its lifecycle owner is resumed and ends it when the owner is destroyed.
package com.wallo.util

import android.animation.Animator
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleAnimator(private val animator: Animator) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
        if (animator.isStarted) animator.resume() else animator.start()
    }

    override fun onPause(owner: LifecycleOwner) {
        animator.pause()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        animator.cancel()
        owner.lifecycle.removeObserver(this)
    }
}
