package com.chartboost.heliumsdk.impl

import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.kaomoji.KaomojiContent
import com.bralerix.app.data.model.kaomoji.KaomojiProfile

/** A downloaded text art that stands alone (a profile with one text art); delete shown in edit mode. */
class gl3(val profile: KaomojiProfile, private val editing: Boolean) : Item {
    fun b(): KaomojiContent = profile.content!!.first()

    fun c(): Boolean = editing
}
