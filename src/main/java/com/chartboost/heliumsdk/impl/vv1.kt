package com.chartboost.heliumsdk.impl

import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/** Fragment helpers. */
object vv1 {
    /** Runs the block only while the fragment is attached and its view is alive. */
    @JvmStatic
    fun a(fragment: Fragment, block: () -> Unit) {
        if (fragment.isAdded && !fragment.isDetached && fragment.view != null) {
            block()
        }
    }

    @JvmStatic
    fun d(fragment: Fragment, @StringRes resId: Int) {
        val context = fragment.context ?: return
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun e(fragment: Fragment, text: String) {
        val context = fragment.context ?: return
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
