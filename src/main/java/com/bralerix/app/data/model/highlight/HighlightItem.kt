/*
 * A highlight entry that goes into parcels as key, title, thumbnail and the URLs of its icons.
 * createFromParcel reads them back in that write order.
 */
package com.bralerix.app.data.model.highlight

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.bralerix.app.data.model.common.Item

@Keep
data class HighlightItem(
    val key: String?,
    val title: String?,
    val thumbUrl: String?,
    val highlightContent: HighlightContent?
) : Item, Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(title)
        dest.writeString(thumbUrl)
        // Only the icon URLs go into the parcel. Null content, or content whose hlConfigs is null,
        // writes a null list.
        dest.writeStringList(highlightContent?.hlConfigs?.map { it.url })
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<HighlightItem> {
        override fun createFromParcel(parcel: Parcel): HighlightItem = HighlightItem(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createStringArrayList()?.let { urls -> HighlightContent(urls.map { HighlightIconItem(it) }) }
        )

        override fun newArray(size: Int): Array<HighlightItem?> = arrayOfNulls(size)
    }
}

@Keep
data class HighlightContent(val hlConfigs: List<HighlightIconItem>?)

@Keep
data class HighlightIconItem(val url: String)
