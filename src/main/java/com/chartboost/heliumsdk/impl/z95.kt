package com.chartboost.heliumsdk.impl

import com.kika.kikaguide.moduleBussiness.sound.model.Sound

/** Keyboard sounds. */
object z95 {
    /** The playable sound of a picked [sound]; null when it names no sound package. */
    @JvmStatic
    fun c(sound: Sound?): ThemeSound? = sound?.pkgName?.takeIf { it.isNotEmpty() }?.let { ThemeSound(it) }
}
