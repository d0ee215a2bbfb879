/*
 * Holds the text and key of a section heading.
 */
package com.quaberia.diy.theme.res.bg.model

import com.bralerix.app.data.model.common.Item

data class BackgroundTitle(val text: String, val key: String) : Item
