package com.chartboost.heliumsdk.impl

/** What the theme detail page offers for its theme. */
enum class ThemeOffer {
    DOWNLOAD, APPLY, APPLIED, PURCHASE, GP, DOWNLOADING
}
