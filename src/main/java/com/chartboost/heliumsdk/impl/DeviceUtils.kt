/*
 * Reads the device's Android ID from secure settings; null when it is unset.
 */
package com.chartboost.heliumsdk.impl

import android.content.Context
import android.provider.Settings

object DeviceUtils {
    fun getAndroidId(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
}
