package com.chartboost.heliumsdk.impl

/** State the app hands to the keyboard: the hashtag group to open and whether keyboard popups may show. */
object KeyboardAppState {
    @JvmField
    val a: KeyboardAppState = this

    /** Key of the hashtag group the keyboard's hashtag board opens with ("custom" for the user's own set). */
    @Volatile
    var hashTagKey: String? = null
        private set

    /** False while an app dialog asks the keyboard to keep its own popups away. */
    @Volatile
    var popupEnabled: Boolean = true
        private set

    @JvmStatic
    fun l(key: String?) {
        hashTagKey = key
    }

    fun h(enabled: Boolean) {
        popupEnabled = enabled
    }
}
