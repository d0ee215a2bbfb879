/*
 * Wraps a multiple-permission request. g and f store the grant and deny callbacks, d asks for the
 * permissions from bi0.a_4.c(), and the result runs one callback.
 */
package com.chartboost.heliumsdk.impl

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity

/** Asks for the storage permissions; must be made while the activity is being created. */
class d74(private val activity: FragmentActivity) {
    private var onGranted: (() -> Unit)? = null
    private var onDenied: (() -> Unit)? = null

    /**
     * Registering here in the constructor is why the instance must exist before the activity
     * starts.
     */
    private val launcher = activity.registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        if (result.values.all { it }) onGranted?.invoke() else onDenied?.invoke()
    }

    fun g(block: () -> Unit) {
        onGranted = block
    }

    fun f(block: () -> Unit) {
        onDenied = block
    }

    fun d() {
        launcher.launch(bi0.a_4.c())
    }
}
