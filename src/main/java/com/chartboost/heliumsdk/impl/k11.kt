package com.chartboost.heliumsdk.impl

import com.bralerix.inputmethod.keyboard.ui.model.`fun`.FunItemModel
import com.quaberia.diy.textart.model.create.DiyTextArtContent

/** A DIY text art in the keyboard's DIY text-art tab. */
class k11(private val content: DiyTextArtContent) : FunItemModel.DataItem {
    fun a(): DiyTextArtContent = content

    override fun getInt(): Int = -1

    override fun getString(): String = content.content
}
