package com.chartboost.heliumsdk.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.bralerix.app.detail.kaomoji.KaoMjiQTContentActivity
import com.bralerix.app.detail.kaomoji.KaoMojiContentActivity

/** Opens the detail page of a kaomoji, text-art or quote pack. */
class dw2 private constructor() {
    companion object a {
        /** Kaomoji packs open in their grid page, text art and quotes in the list page. */
        private fun page(type: Int): Class<*> =
            if (type == kx2.KAOMOJI.value) KaoMojiContentActivity::class.java else KaoMjiQTContentActivity::class.java

        /** The detail page of a pack, to start from outside an activity (the keyboard). */
        @JvmStatic
        fun a(context: Context, key: String, type: Int, source: String): Intent? =
            Intent(context, page(type))
                .putExtra("res_key", key)
                .putExtra("res_type", type)
                .also { uk2.c(it, source) }

        @JvmStatic
        fun d(activity: Activity, key: String, type: Int, source: String) {
            val intent = Intent(activity, page(type))
                .putExtra("res_key", key)
                .putExtra("res_type", type)
            uk2.c(intent, source)
            activity.startActivity(intent)
        }
    }
}
