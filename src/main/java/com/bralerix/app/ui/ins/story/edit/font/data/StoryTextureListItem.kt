package com.bralerix.app.ui.ins.story.edit.font.data

/** A texture the story text can be filled with. */
data class StoryTextureListItem(val url: String?, var selecte: Boolean = false)
