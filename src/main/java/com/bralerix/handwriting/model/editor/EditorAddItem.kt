/*
 * Row data for a font part with no drawn characters: its type, title and subtitle.
 */
package com.bralerix.handwriting.model.editor

import com.bralerix.app.data.model.common.Item

data class EditorAddItem(val type: Int, val title: CharSequence, val subTitle: CharSequence) : Item
