/*
 * A keyboard theme entry for lists, parcelled as key, name, thumbnail and theme content, and read
 * back in that order.
 */
package com.bralerix.app.data.model.keyboard

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.bralerix.app.data.model.common.PageItem
import com.bralerix.app.data.model.common.ThemeContent

@Keep
data class KeyboardListItem(
    val key: String?,
    val name: String?,
    val thumb: String?,
    val themeContent: ThemeContent?
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(name)
        dest.writeString(thumb)
        // The nested theme content is written with its class name, so reading it needs
        // ThemeContent's class loader. A null value stays null.
        dest.writeParcelable(themeContent, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<KeyboardListItem> {
        /**
         * Maps a page item's title to name and its thumbUrl to thumb; the lock and type are not
         * carried over.
         */
        @JvmStatic
        fun from(item: PageItem): KeyboardListItem =
            KeyboardListItem(item.key, item.title, item.thumbUrl, item.themeContent)

        override fun createFromParcel(parcel: Parcel): KeyboardListItem = KeyboardListItem(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(ThemeContent::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<KeyboardListItem?> = arrayOfNulls(size)
    }
}
