/*
 * A theme's push icon string, the only value in its parcel. A null icon survives the round trip
 * because writeString and readString both accept null.
 */
package com.bralerix.app.data.model.common

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ThemeContent(val pushIcon: String?) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(pushIcon)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ThemeContent> {
        override fun createFromParcel(parcel: Parcel): ThemeContent = ThemeContent(parcel.readString())

        override fun newArray(size: Int): Array<ThemeContent?> = arrayOfNulls(size)
    }
}
