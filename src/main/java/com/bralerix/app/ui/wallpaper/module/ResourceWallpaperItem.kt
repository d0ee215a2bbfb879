/*
 * Parcelable wallpaper resource entry holding title, type, thumbnail, key and three optional
 * nested objects. writeToParcel writes the fields in declaration order and puts a presence flag
 * before each nested object. CREATOR reads them back in exactly that order, because a parcel has
 * no field names and one mismatched read shifts every later one. Content, author and lock each use
 * their own writeToParcel and CREATOR.
 */
package com.bralerix.app.ui.wallpaper.module

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.data.model.common.ResourceAuthor

@Keep
data class ResourceWallpaperItem(
    val title: String?,
    val type: Int,
    val thumbUrl: String?,
    val key: String?,
    val content: WallpaperResContent?,
    val author: ResourceAuthor?,
    val lock: Lock?
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeInt(type)
        dest.writeString(thumbUrl)
        dest.writeString(key)
        // A null content writes only flag 0. For example, a null content with an author present
        // writes 0, then 1, then the author's fields.
        if (content == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            content.writeToParcel(dest, flags)
        }
        if (author == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            author.writeToParcel(dest, flags)
        }
        if (lock == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            lock.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ResourceWallpaperItem> {
        override fun createFromParcel(parcel: Parcel): ResourceWallpaperItem {
            return ResourceWallpaperItem(
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null
                else WallpaperResContent.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null
                else ResourceAuthor.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null
                else Lock.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ResourceWallpaperItem?> {
            return arrayOfNulls(size)
        }
    }
}
