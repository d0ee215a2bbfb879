/*
 * A parcelable author name. The parcel holds only the name string, and a null string read back
 * becomes an empty name rather than failing.
 */
package com.bralerix.app.data.model.common

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Author(val name: String) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Author> {
        override fun createFromParcel(parcel: Parcel): Author = Author(parcel.readString() ?: "")

        override fun newArray(size: Int): Array<Author?> = arrayOfNulls(size)
    }
}
