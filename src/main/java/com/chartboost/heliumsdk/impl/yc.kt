/*
 * Wraps activity launches so that an ActivityNotFoundException is logged as a warning under the
 * tag yc instead of being thrown. a launches through an activity result launcher, b through a
 * context and c through a fragment. Any other exception still reaches the caller.
 */
package com.chartboost.heliumsdk.impl

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment

/** Starts screens without letting a missing target crash the caller. */
object yc {
    private const val TAG = "yc"

    @JvmStatic
    fun <I> a(launcher: ActivityResultLauncher<I>, input: I) {
        try {
            launcher.launch(input)
        } catch (e: ActivityNotFoundException) {
            Log.w(TAG, "launch failed", e)
        }
    }

    @JvmStatic
    fun b(context: Context, intent: Intent) {
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.w(TAG, "start failed", e)
        }
    }

    @JvmStatic
    fun c(fragment: Fragment, intent: Intent) {
        try {
            fragment.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.w(TAG, "start failed", e)
        } catch (e: IllegalStateException) {
            Log.w(TAG, "fragment not attached", e)
        }
    }
}
