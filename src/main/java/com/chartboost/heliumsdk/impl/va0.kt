package com.chartboost.heliumsdk.impl

/** Names of an emoji style's drawables: style, then the code points in hex. */
object va0 {
    @JvmStatic
    fun d(name: String, style: String): String = style + "_" + name

    /** The drawable of a several-people emoji with the skin tone [modifier] after its first [count] code points. */
    @JvmStatic
    fun f(name: String, style: String, modifier: Int, count: Int): String {
        val parts = name.split("_").toMutableList()
        parts.add(minOf(count, parts.size), Integer.toHexString(modifier))
        return d(parts.joinToString("_"), style)
    }
}
