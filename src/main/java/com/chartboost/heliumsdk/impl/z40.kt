package com.chartboost.heliumsdk.impl

object z40 {
    /** [text] with the skin-tone [modifier] put after its first [count] code points. */
    @JvmStatic
    fun a(text: String, modifier: Int, count: Int): CharSequence {
        val end = text.offsetByCodePoints(0, minOf(count, text.codePointCount(0, text.length)))
        return text.substring(0, end) + kg5.o(modifier) + text.substring(end)
    }
}
