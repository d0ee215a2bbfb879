package com.quaberia.diy.theme.res.button.model

import com.bralerix.app.data.model.common.Lock

/** A key button style of the DIY maker: the built-in normal and flat borders, or one from the server. */
class DiyButtonItem(val key: String, val type: Int, val thumbUrl: String?, val resourceUrl: String?) {
    var hasSelect = false
    var hasLoading = false
    var buttonInfo: ButtonInfo? = null
    var lock: Lock = Lock.DEFAULT

    fun isNormal() = type == TYPE_NORMAL

    fun isFlat() = type == TYPE_FLAT

    companion object {
        const val TYPE_NORMAL = 0
        const val TYPE_FLAT = 1
        const val TYPE_REMOTE = 2
    }
}
