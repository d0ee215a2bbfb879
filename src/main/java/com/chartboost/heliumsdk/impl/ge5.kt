package com.chartboost.heliumsdk.impl

/** Long press on a sticker: its image url and row. */
interface ge5 {
    fun onLongClick(url: String?, position: Int)
}
