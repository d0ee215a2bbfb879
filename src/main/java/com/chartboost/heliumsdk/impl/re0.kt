package com.chartboost.heliumsdk.impl

/** State of a resource's action button. */
enum class re0 {
    LOCKED,
    ADD,
    DOWNLOADING,
    APPLY,
    APPLIED,
}
