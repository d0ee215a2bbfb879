package com.bralerix.handwriting.model.editor

import com.bralerix.app.data.model.common.Item

/**
 * type 1: DIY cool font; any other type: handwriting font.
 */
data class EditItemDone(val type: Int) : Item
