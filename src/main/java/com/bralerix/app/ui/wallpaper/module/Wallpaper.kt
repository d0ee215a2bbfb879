/*
 * Carries one wallpaper through Bundles and Intents with hand-written Parcelable code.
 * writeToParcel and createFromParcel must keep the same field order. Content, author and lock are
 * written inline by their own writeToParcel and read back in place through their CREATORs.
 */
package com.bralerix.app.ui.wallpaper.module

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.bralerix.app.data.model.common.Author
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.Lock

/**
 * Keep stops code shrinking from stripping or renaming the class.
 */
@Keep
data class Wallpaper(
    val key: String,
    val title: String,
    val type: Int,
    val content: WallpaperResContent,
    val thumbUrl: String,
    val author: Author,
    val lock: Lock
) : Item, Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(title)
        dest.writeInt(type)
        content.writeToParcel(dest, flags)
        dest.writeString(thumbUrl)
        author.writeToParcel(dest, flags)
        lock.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Wallpaper> {
        /**
         * A null string read back becomes an empty string, since these fields are non-null.
         */
        override fun createFromParcel(parcel: Parcel): Wallpaper = Wallpaper(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt(),
            WallpaperResContent.CREATOR.createFromParcel(parcel),
            parcel.readString() ?: "",
            Author.CREATOR.createFromParcel(parcel),
            Lock.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<Wallpaper?> = arrayOfNulls(size)
    }
}
