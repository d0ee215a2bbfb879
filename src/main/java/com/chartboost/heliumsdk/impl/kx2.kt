package com.chartboost.heliumsdk.impl

/** Kaomoji resource kinds with their server type values. */
enum class kx2(val value: Int) {
    KAOMOJI(1),
    TEXT_ART(2),
    QUOTE(3);

    companion object {
        @JvmStatic
        fun a(value: Int): kx2? = values().firstOrNull { it.value == value }

        /** The type name of a kind value, "" for an unknown one. */
        @JvmStatic
        fun b(value: Int?): String = when (value) {
            KAOMOJI.value -> vq4.KAOMOJI.typeName
            TEXT_ART.value -> vq4.TEXT_ART.typeName
            QUOTE.value -> vq4.QUOTE.typeName
            else -> ""
        }
    }
}
