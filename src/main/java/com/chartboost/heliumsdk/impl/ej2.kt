package com.chartboost.heliumsdk.impl

import com.bralerix.app.ui.ins.story.edit.font.data.StoryTextureListItem

/** The story font panel's texture page: the textures and the text's opacity in percent. */
class ej2(private val textures: List<StoryTextureListItem>, var alpha: Int?) {
    fun b(): Number? = alpha

    fun c(): List<StoryTextureListItem> = textures

    fun d(index: Int) {
        textures.forEachIndexed { i, item -> item.selecte = i == index }
    }
}
