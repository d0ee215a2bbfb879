package com.chartboost.heliumsdk.impl

/** Whether list cards carry the ad network's tag: remote config "show_ad_tag", on unless "0". */
object u6 {
    @JvmStatic
    fun a(): Boolean = to4.g().h("show_ad_tag") != "0"
}
