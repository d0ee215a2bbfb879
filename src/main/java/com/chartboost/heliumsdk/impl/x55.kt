package com.chartboost.heliumsdk.impl

/** Whether screens opened from the keyboard come with the app's home screen under them: remote config "keyboard_open_with_home". */
object x55 {
    @JvmStatic
    fun b(): Boolean = ro4.a("keyboard_open_with_home")
}
