package com.chartboost.heliumsdk.impl

import android.app.Activity
import android.content.Intent
import com.bralerix.app.main.kaomoji.detail.KaomojiDetailActivity

/** Opens the detail page of a kaomoji, text-art or quote pack. */
class dw2 private constructor() {
    companion object a {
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
