package com.chartboost.heliumsdk.impl

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

/** Asks for a runtime permission (the notification one) and calls back once the user answered. */
class qc4 {
    private var callback: (() -> Unit)? = null

    fun i(block: (() -> Unit)?) {
        callback = block
    }

    /** Returns true when a request was made, so the callback will follow; false when there is nothing to ask. */
    fun k(activity: Activity, permission: String): Boolean {
        if (Build.VERSION.SDK_INT < 33 ||
            ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
        ) return false
        val registry = (activity as? ComponentActivity)?.activityResultRegistry ?: return false
        var launcher: ActivityResultLauncher<String>? = null
        launcher = registry.register("qc4_$permission", ActivityResultContracts.RequestPermission()) {
            launcher?.unregister()
            callback?.invoke()
        }
        launcher.launch(permission)
        return true
    }

    companion object {
        const val e = "android.permission.POST_NOTIFICATIONS"
    }
}
