/*
 * An author's name and an optional avatar, both nullable strings. The parcel writes them name
 * first, then avatar, and createFromParcel reads them in that same order, so changing one side
 * means changing the other.
 */
package com.bralerix.app.data.model.common

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ResourceAuthor(val name: String?, val avatar: String? = null) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(avatar)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ResourceAuthor> {
        override fun createFromParcel(parcel: Parcel): ResourceAuthor = ResourceAuthor(parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<ResourceAuthor?> = arrayOfNulls(size)
    }
}
