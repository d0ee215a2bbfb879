package com.chartboost.heliumsdk.impl

import com.bralerix.inputmethod.keyboard.ui.model.`fun`.FunItemModel

/**
 * The "create your own" header of the keyboard's DIY text-art tab.
 */
class g11 : FunItemModel.DataItem {
    override fun getInt(): Int = -1

    override fun getString(): String = ""
}
