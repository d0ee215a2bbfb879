package com.chartboost.heliumsdk.impl

import androidx.annotation.RestrictTo

/**
 * SDK start flag class
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object InitState {

    /**
     * Whether the SDK is initialized
     * true: initialized; false: not initialized
     */
    private var initialized = false

    private val TAG = InitState::class.java.canonicalName

    /**
     * Set SDK start flag
     */
    @JvmStatic
    fun markInitialized() {
        // The flag is only ever set to true; nothing here resets it.
        initialized = true
    }

}
