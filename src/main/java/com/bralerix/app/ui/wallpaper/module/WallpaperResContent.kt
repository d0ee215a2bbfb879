/*
 * Holds a wallpaper's media links, all nullable, and parcels them as four strings in a fixed order
 * that createFromParcel must read back identically. Wallpaper writes it inline within its own
 * parcel.
 */
package com.bralerix.app.ui.wallpaper.module

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class WallpaperResContent(
    val imageUrl: String?,
    val videoUrl: String? = null,
    val gravityImage: String? = null,
    val parallax: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(imageUrl)
        dest.writeString(videoUrl)
        dest.writeString(gravityImage)
        dest.writeString(parallax)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WallpaperResContent> {
        /**
         * Nulls pass through writeString and readString unchanged, so absent links stay null.
         */
        override fun createFromParcel(parcel: Parcel): WallpaperResContent = WallpaperResContent(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<WallpaperResContent?> = arrayOfNulls(size)
    }
}
