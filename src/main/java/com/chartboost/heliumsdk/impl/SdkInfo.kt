/*
 * Builds identifying strings for requests: one random id made per process feeds both an MD5 app
 * signature and a user-agent line that also carries locale, API level and screen density.
 */
package com.chartboost.heliumsdk.impl

import android.content.res.Resources
import android.os.Build
import java.util.Locale
import java.util.UUID

object SdkInfo {
    /**
     * The id is new on each process start, so the hash and the user agent differ across launches;
     * it is 32 hex characters once the dashes are removed.
     */
    private val uuid = UUID.randomUUID().toString().replace("-", "")

    /**
     * app参数
     */
    fun appKeyMd5(): String {
        // The positional arguments produce, for example, app_keyYOUR_APP_KEYapp_version30101duid
        // followed by the id.
        val split = "app_key%1\$sapp_version%2\$sduid%3\$s"
        val format = String.format(
            Locale.ENGLISH,
            split,
            "YOUR_APP_KEY", // app_key
            "30101", //app_version
            uuid) // duid
        return HashUtils.md5(format)
    }

    /**
     * 系统参数
     */
    fun userAgent(): String {
        val c = Locale.getDefault().country
        val l = Locale.getDefault().language
        return java.lang.String.format(
            Locale.US,
            "%s/%s (%s/%s) Country/%s Language/%s System/android Version/%s Screen/%s",
            "coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes",//package_name
            "30101",//app_version
            uuid, // duid
            "YOUR_APP_KEY",//app_key
            c,//country
            l,//language
            Build.VERSION.SDK_INT.toString(),//android api 版本
            Resources.getSystem().displayMetrics.densityDpi//屏幕dpi
        )
    }
}
