package com.chartboost.heliumsdk.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.bralerix.app.main.kaomoji.detail.KaomojiDetailActivity

/** Opens the detail page of a kaomoji, text-art or quote pack. */
class dw2 private constructor() {
    companion object a {
        /** The detail page of a pack, to start from outside an activity (the keyboard). */
        @JvmStatic
        fun a(context: Context, key: String, type: Int, source: String): Intent? =
            Intent(context, KaomojiDetailActivity::class.java)
                .putExtra("res_key", key)
                .putExtra("res_type", type)
                .also { uk2.c(it, source) }

        @JvmStatic
        fun d(activity: Activity, key: String, type: Int, source: String) {
            val intent = Intent(activity, KaomojiDetailActivity::class.java)
                .putExtra("res_key", key)
                .putExtra("res_type", type)
            uk2.c(intent, source)
            activity.startActivity(intent)
        }
    }
}
