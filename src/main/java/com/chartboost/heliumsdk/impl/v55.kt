package com.chartboost.heliumsdk.impl

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** System settings pages. */
object v55 {
    /** This app's details page, where the home-screen shortcut permission is granted. */
    fun g(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", activity.packageName, null))
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
