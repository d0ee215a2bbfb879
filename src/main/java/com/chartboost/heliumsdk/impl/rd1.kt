package com.chartboost.heliumsdk.impl

/** EventBus message: [a] is the kind, [b] the payload. */
class rd1 @JvmOverloads constructor(@JvmField val a: b, @JvmField val b: Any? = null) {
    enum class b {
        REMOVE_AD_EVENT,
        KEYBOARD_CODE_TEXT,
        KEYBOARD_EXIT_THEME_TRY,
        KEYBOARD_WINDOW_HIDE,
        KEYBOARD_REFRESH,
        FUN_THEME_GUIDE_SHOW,
        HASHTAG_CUSTOM_CHANGED,
        HASHTAG_RES_CHANGED,
        STORY_BANNER_CLICK,
        KAOMOJI_UNLOCKED,
        KAOMOJI_RES_CHANGED,
    }
}
