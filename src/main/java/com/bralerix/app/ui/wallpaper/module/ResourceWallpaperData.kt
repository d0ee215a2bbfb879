/*
 * Parcelable holder for an optional ResourceWallpaperItem. An int flag comes first: 0 means null,
 * and 1 means the item's own fields follow. createFromParcel reads the flag and then hands off to
 * the item's CREATOR, in the same order that writeToParcel used.
 */
package com.bralerix.app.ui.wallpaper.module

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ResourceWallpaperData(val item: ResourceWallpaperItem?) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (item == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            item.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ResourceWallpaperData> {
        override fun createFromParcel(parcel: Parcel): ResourceWallpaperData {
            return ResourceWallpaperData(
                if (parcel.readInt() == 0) null
                else ResourceWallpaperItem.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ResourceWallpaperData?> {
            return arrayOfNulls(size)
        }
    }
}
