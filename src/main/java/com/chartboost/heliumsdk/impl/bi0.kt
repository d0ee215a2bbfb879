package com.chartboost.heliumsdk.impl

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import com.bralerix.app.track.TrackSpec
import com.quaberia.diy.theme.create.CreateThemeActivity

object bi0 {
    object a_4 {
        /** Storage permissions needed to save images to the gallery; none from Android 10 (MediaStore). */
        fun c(): Array<String> =
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE) else emptyArray()
    }

    /** The DIY keyboard-theme maker. */
    @JvmStatic
    fun b(context: Context, spec: TrackSpec): Intent =
        Intent(context, CreateThemeActivity::class.java).apply { qs5.a(this, spec) }

    @JvmStatic
    fun e(activity: Activity, spec: TrackSpec) = yc.b(activity, b(activity, spec))
}
