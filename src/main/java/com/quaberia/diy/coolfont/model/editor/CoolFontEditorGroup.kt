package com.quaberia.diy.coolfont.model.editor

import com.bralerix.app.data.model.common.Item

/** One letter part (0 lower case, 1 upper case) of a DIY cool font in the editor. */
data class CoolFontEditorGroup(val groupId: Int, val title: String, val items: List<CoolFontEditorItem>) : Item

/** One letter of a DIY cool font. */
data class CoolFontEditorItem(val value: String) {
    val text: String
        get() = value
}
