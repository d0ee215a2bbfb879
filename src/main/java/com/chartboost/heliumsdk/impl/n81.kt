package com.chartboost.heliumsdk.impl

object n81 {
    /** The text an emoji cell types. */
    @JvmStatic
    fun x(emoji: b81): String = emoji.text
}
