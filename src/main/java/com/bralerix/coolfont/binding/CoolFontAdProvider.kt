package com.bralerix.coolfont.binding

import com.chartboost.heliumsdk.impl.k71
import com.chartboost.heliumsdk.impl.m3

/** The cool-font pages' native ad slot, preloaded beside the list's banner, feed and interstitials. */
object CoolFontAdProvider {
    private val ad = object : k71("coolfont_native") {}

    @JvmStatic
    fun getAd(): m3 = ad
}
