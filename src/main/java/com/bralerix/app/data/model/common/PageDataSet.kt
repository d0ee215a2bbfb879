/*
 * One page of sectioned content; the title, sections and offset may all be null.
 */
package com.bralerix.app.data.model.common

import androidx.annotation.Keep

@Keep
data class PageDataSet(
    val title: String?,
    val sections: List<PageSectionItem>?,
    val offset: Int?
)
