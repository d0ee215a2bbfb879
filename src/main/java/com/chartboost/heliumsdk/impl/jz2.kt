package com.chartboost.heliumsdk.impl

import org.greenrobot.eventbus.EventBus

/** The emoji-key setting changed: the keyboard refreshes. */
object jz2 {
    @JvmStatic
    fun a() {
        EventBus.getDefault().post(rd1(rd1.b.KEYBOARD_REFRESH))
    }
}
