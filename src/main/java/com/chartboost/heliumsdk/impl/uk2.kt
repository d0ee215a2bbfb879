package com.chartboost.heliumsdk.impl

import android.content.Intent
import android.os.Bundle

/** Intent extras shared by the screens: source page, launch type, purchase code. */
object uk2 {
    private const val KEY_SOURCE = "key_source"
    private const val KEY_CODE = "key_code"
    private const val KEY_SKIP_ENTER_AD = "key_skip_enter_ad"
    private const val KEY_LAUNCHER_TYPE = "launcher_type"

    @JvmStatic
    fun c(intent: Intent, source: String?) {
        intent.putExtra(KEY_SOURCE, source)
    }

    @JvmStatic
    fun q(intent: Intent?): String = intent?.getStringExtra(KEY_SOURCE) ?: ""

    @JvmStatic
    fun i(bundle: Bundle, default: String): String = bundle.getString(KEY_SOURCE) ?: default

    @JvmStatic
    fun e(intent: Intent, code: Int) {
        intent.putExtra(KEY_CODE, code)
    }

    @JvmStatic
    fun t(intent: Intent): Int = intent.getIntExtra(KEY_CODE, 0)

    /** True when the screen was opened with its enter interstitial turned off. */
    @JvmStatic
    fun u(intent: Intent?): Boolean = intent?.getBooleanExtra(KEY_SKIP_ENTER_AD, false) ?: false

    /** How the app was launched, "0" for the plain launcher. */
    @JvmStatic
    fun g(intent: Intent?): String = intent?.getStringExtra(KEY_LAUNCHER_TYPE) ?: "0"

    @JvmStatic
    fun <T> m(intent: Intent, key: String, clazz: Class<T>): T? {
        @Suppress("DEPRECATION")
        val value = intent.extras?.get(key)
        return if (clazz.isInstance(value)) clazz.cast(value) else null
    }
}
