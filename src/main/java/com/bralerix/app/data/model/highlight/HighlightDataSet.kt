/*
 * Highlight sections with a paging offset. EMPTY holds null for both fields and is one shared
 * instance.
 */
package com.bralerix.app.data.model.highlight

import androidx.annotation.Keep

@Keep
data class HighlightDataSet(val sections: List<HighlightSelectionItem>?, val offset: Int?) {
    companion object {
        @JvmField
        val EMPTY = HighlightDataSet(null, null)
    }
}

@Keep
data class HighlightSelectionItem(val title: String?, val key: String?, val items: List<HighlightItem>?)
