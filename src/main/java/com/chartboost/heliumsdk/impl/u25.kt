package com.chartboost.heliumsdk.impl

/** Start-up hook LaunchActivity runs once per launch; its work is not in the tree, so it only records the call. */
object u25 {
    var started = false
        private set

    fun h() {
        started = true
    }
}
