package com.chartboost.heliumsdk.impl

/** One page of the story editor's emoji panel. */
class ni2(private val emojis: List<String>?) {
    fun a(): List<String>? = emojis
}
