package com.chartboost.heliumsdk.impl

/**
 * Unlock types reported with a resource; CA is the limited-time (countdown ad) unlock.
 */
enum class wq4(val typeName: String) {
    CA("ca")
}
