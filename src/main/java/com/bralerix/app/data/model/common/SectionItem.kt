/*
 * A serializable section with a non-null key, an optional title, and layout and grid values.
 */
package com.bralerix.app.data.model.common

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class SectionItem(val key: String, val title: String?, val layout: Int, val grid: Int) : Serializable
