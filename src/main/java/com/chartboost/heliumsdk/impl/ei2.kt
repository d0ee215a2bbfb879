package com.chartboost.heliumsdk.impl

import com.bralerix.inputmethod.hashtag.model.HashTagItem

/** A hashtag of a group page, ticked or not. */
class ei2(private val item: HashTagItem, private var selected: Boolean = false) {

    fun b(): HashTagItem = item

    fun c(): Boolean = selected

    fun d(selected: Boolean) {
        this.selected = selected
    }

    fun e() {
        selected = !selected
    }
}
