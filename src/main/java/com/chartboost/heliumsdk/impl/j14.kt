package com.chartboost.heliumsdk.impl

/** Clicks in the font editor list: add or edit the characters of a part. */
interface j14 {
    fun a(partType: Int)

    fun b(partType: Int)
}
