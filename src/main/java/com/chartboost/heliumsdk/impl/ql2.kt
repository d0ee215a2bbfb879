package com.chartboost.heliumsdk.impl

import android.content.Context
import android.content.Intent
import com.bralerix.utils.IntentPack

class ql2 {
    companion object a {
        /** The intent an IntentPack names: its class in this app, with its extras. */
        fun b(context: Context, pack: IntentPack): Intent {
            val intent = Intent().setClassName(context, pack.className ?: "")
            pack.extras?.let { intent.putExtras(it) }
            return intent
        }
    }
}
