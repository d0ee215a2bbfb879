package com.quaberia.diy.theme.res.model

import androidx.annotation.Keep
import com.bralerix.app.data.model.common.Lock

/**
 * One page of DIY resources (backgrounds, button effects) in sections; offset is where the next
 * page starts.
 */
@Keep
data class DiyResourceApiData(val sections: List<DiyResourceSection>?, val offset: Int) {
    companion object {
        @JvmField
        val EMPTY = DiyResourceApiData(null, -1)
    }
}

@Keep
data class DiyResourceSection(val title: String?, val key: String?, val items: List<DiyResourceItem>?)

/**
 * resourceUrl is the file to download: the background image or the effect package.
 */
@Keep
data class DiyResourceItem(
    val key: String?,
    val title: String?,
    val type: Int,
    val thumbUrl: String?,
    val resourceUrl: String?,
    val lock: Lock?
)
