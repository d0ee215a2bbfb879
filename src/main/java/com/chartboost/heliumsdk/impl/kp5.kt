package com.chartboost.heliumsdk.impl

/** What the theme detail page offers for its theme. */
enum class kp5 {
    DOWNLOAD, APPLY, APPLIED, PURCHASE, GP, DOWNLOADING
}
