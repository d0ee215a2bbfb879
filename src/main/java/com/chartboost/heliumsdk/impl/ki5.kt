package com.chartboost.heliumsdk.impl

/** One language subtype of the keyboard; k() is the name shown to the user. */
class ki5(private val name: String) {
    fun k(): String = name
}
