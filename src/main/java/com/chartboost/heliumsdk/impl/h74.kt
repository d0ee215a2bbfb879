/*
 * Checks runtime permissions: true only when each listed permission is granted, and true for an
 * empty array.
 */
package com.chartboost.heliumsdk.impl

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object h74 {
    fun a(context: Context, permissions: Array<String>): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }
}
