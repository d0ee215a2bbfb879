package com.chartboost.heliumsdk.impl

/** Start-up hook LaunchActivity runs once per launch; its work is not in the tree, so it only records the call. */
object oe5 {
    var started = false
        private set

    fun e() {
        started = true
    }
}
