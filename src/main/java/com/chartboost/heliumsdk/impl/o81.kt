package com.chartboost.heliumsdk.impl

/** What the emoji-style page offers for its style. */
enum class o81 {
    APPLY, APPLIED, GP
}
