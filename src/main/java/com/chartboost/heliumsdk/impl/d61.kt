package com.chartboost.heliumsdk.impl

/** A wallpaper background view: takes its content, starts and stops drawing, lets it go. */
interface d61<T> {
    fun setData(data: T?)

    fun start() {}

    fun stop() {}

    fun release()
}
