package com.chartboost.heliumsdk.impl

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.inputmethod.InputMethodManager

/** Whether this app's keyboard still has to be enabled or chosen as the current input method. */
object p45 {
    @JvmStatic
    fun b(): p45 = this

    /** True while the keyboard is not enabled or not the current input method. */
    @JvmStatic
    fun a(context: Context): Boolean = !isEnabled(context) || !isCurrent(context)

    fun f(context: Context): Boolean = a(context)

    /** Leads the user to the step still missing: enable the keyboard, then pick it. */
    fun k(context: Context) {
        if (!isEnabled(context)) {
            yc.b(context, Intent(Settings.ACTION_INPUT_METHOD_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } else {
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showInputMethodPicker()
        }
    }

    /** True once this app's keyboard is enabled in the system settings. */
    fun isEnabled(context: Context): Boolean {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        return imm.enabledInputMethodList.any { it.packageName == context.packageName }
    }

    private fun isCurrent(context: Context): Boolean {
        val id = Settings.Secure.getString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)
        return id != null && id.substringBefore('/') == context.packageName
    }
}
