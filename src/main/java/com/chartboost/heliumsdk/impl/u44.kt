package com.chartboost.heliumsdk.impl

import android.content.Context
import android.content.Intent
import android.net.Uri

/** APK themes: whether one is installed, and asking the system to uninstall one. */
object u44 {
    @JvmStatic
    fun h(context: Context, packageName: String?): Boolean = packageName != null && PackageUtils.isAppInstalled(context, packageName)

    @JvmStatic
    fun v(context: Context, packageName: String) {
        context.startActivity(Intent(Intent.ACTION_DELETE, Uri.parse("package:$packageName")))
    }
}
