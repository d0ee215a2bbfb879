/*
 * A resource's lock type, carried in parcels as a single int and also serializable. DEFAULT holds
 * type 0 and VIDEO holds type 1.
 */
package com.bralerix.app.data.model.common

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Lock(val type: Int) : Parcelable, Serializable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Lock> {
        @JvmField
        val DEFAULT = Lock(0)

        @JvmField
        val VIDEO = Lock(1)

        /**
         * Each read builds a new Lock, which equals DEFAULT or VIDEO by value, not by identity.
         */
        override fun createFromParcel(parcel: Parcel): Lock =
            Lock(parcel.readInt())

        override fun newArray(size: Int): Array<Lock?> = arrayOfNulls(size)
    }
}
