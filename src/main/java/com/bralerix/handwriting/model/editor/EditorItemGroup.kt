package com.bralerix.handwriting.model.editor

import com.bralerix.app.data.model.common.Item
import com.bralerix.handwriting.model.CharacterItem

/**
 * One part (lower case, upper case, numbers, specials) of a handwriting font in the editor.
 */
data class EditorItemGroup(val groupName: String, val items: List<CharacterItem>, val type: Int) : Item
