package com.chartboost.heliumsdk.impl

/** A LiveData value that is meant to be handled once. */
open class Event<out T>(private val content: T) {
    private var handled = false

    /** The content the first time, null after that. */
    fun a(): T? {
        if (handled) return null
        handled = true
        return content
    }

    /** The content, whether handled or not. */
    fun b(): T = content
}
