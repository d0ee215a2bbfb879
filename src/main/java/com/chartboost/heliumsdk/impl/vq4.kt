package com.chartboost.heliumsdk.impl

/** Resource types as the tracking and unlock records name them. */
enum class vq4(val typeName: String) {
    COOL_FONT("coolfont"),
    TEXT_ART("textart"),
    KAOMOJI("kaomoji"),
    QUOTE("quote"),
    WALLPAPER("wallpaper"),
    THEME_PACK("themepack"),
    GREETINGS("greetings"),
}
