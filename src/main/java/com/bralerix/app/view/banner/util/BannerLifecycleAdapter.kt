/*
 * Passes lifecycle events to a banner's BannerLifecycleObserver, handing over the stored owner
 * rather than the event source; any event other than start, stop or destroy is ignored.
 */
package com.bralerix.app.view.banner.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Hands the owner's start, stop and destroy to a banner; stops observing on destroy. */
class BannerLifecycleAdapter(
    private val owner: LifecycleOwner,
    private val observer: BannerLifecycleObserver
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> observer.onStart(owner)
            Lifecycle.Event.ON_STOP -> observer.onStop(owner)
            Lifecycle.Event.ON_DESTROY -> {
                observer.onDestroy(owner)
                // The adapter unregisters itself on destroy, so the finished lifecycle keeps no
                // reference to it or to the banner.
                owner.lifecycle.removeObserver(this)
            }
            else -> {}
        }
    }
}
