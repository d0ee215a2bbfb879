package com.chartboost.heliumsdk.impl

import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.kaomoji.KaomojiProfile

/** A downloaded text-art pack in Mine's list: its stored profile, its first text art as preview, delete shown in edit mode. */
class fl3(private val profile: KaomojiProfile, private val editing: Boolean) : Item {
    fun b(): KaomojiProfile = profile

    fun c(): String? = profile.content?.firstOrNull()?.content

    fun d(): Boolean = editing
}
