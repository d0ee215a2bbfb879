package com.chartboost.heliumsdk.impl

import com.bralerix.inputmethod.hashtag.model.HashTagItemGroup

/** Click on a hashtag group card. */
interface o14 {
    fun a(group: HashTagItemGroup)
}
