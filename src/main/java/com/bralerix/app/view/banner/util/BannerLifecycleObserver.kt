/*
 * Callbacks that a banner implements to follow its owner's start, stop and destroy.
 */
package com.bralerix.app.view.banner.util

import androidx.lifecycle.LifecycleOwner

interface BannerLifecycleObserver {
    fun onStart(owner: LifecycleOwner)

    fun onStop(owner: LifecycleOwner)

    fun onDestroy(owner: LifecycleOwner)
}
