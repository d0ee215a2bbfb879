/*
 * Parcelable holder for a nullable image URL with hand-written parceling. writeToParcel stores the
 * one string, and CREATOR reads it back from the same position, so any added field must change
 * both sides in step.
 */
package com.bralerix.app.ui.wallpaper.module

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ResourceWallpaperContent(val imageUrl: String?) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(imageUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ResourceWallpaperContent> {
        override fun createFromParcel(parcel: Parcel): ResourceWallpaperContent {
            // readString gives null where null was written, so a missing URL survives the round
            // trip.
            return ResourceWallpaperContent(parcel.readString())
        }

        override fun newArray(size: Int): Array<ResourceWallpaperContent?> {
            return arrayOfNulls(size)
        }
    }
}
