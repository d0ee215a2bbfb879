package com.chartboost.heliumsdk.impl

/** One icon of a highlight pack on the detail page: url, picked or not, unlocked or not. */
class j72(private val url: String, private var unlocked: Boolean) {
    private var selected = false

    fun c(): Boolean = selected

    fun d(selected: Boolean) {
        this.selected = selected
    }

    fun e(): Boolean = unlocked

    fun g() {
        unlocked = true
    }

    fun f(): String = url
}
