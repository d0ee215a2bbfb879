package com.chartboost.heliumsdk.impl

/** The story text input's state with its text: 1 applied, 2 input started, 3 text changed, 4 input finished. */
class jf5(private val state: Int, private val text: String?) {
    fun a(): Int = state

    fun b(): String? = text

    companion object c {
        fun a(text: String?) = jf5(1, text)

        fun e(text: String?) = jf5(2, text)

        fun b(text: String?) = jf5(3, text)

        fun c(text: String?) = jf5(4, text)
    }
}
