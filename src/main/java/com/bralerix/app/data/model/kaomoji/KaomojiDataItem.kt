/*
 * A kaomoji group with its lock and texts, parcelled field by field. createFromParcel must read
 * the fields in exactly the order writeToParcel writes them.
 */
package com.bralerix.app.data.model.kaomoji

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.bralerix.app.data.model.common.Lock

@Keep
data class KaomojiDataItem(
    val key: String?,
    val title: String?,
    val thumbUrl: String?,
    val lock: Lock?,
    val content: List<KaomojiContent>?
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(title)
        dest.writeString(thumbUrl)
        // The lock is written together with its class name, so reading it needs Lock's class
        // loader. A null lock comes back as null.
        dest.writeParcelable(lock, flags)
        // Written as a typed list and rebuilt with KaomojiContent.CREATOR; a null list comes back
        // as null.
        dest.writeTypedList(content)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<KaomojiDataItem> {
        override fun createFromParcel(parcel: Parcel): KaomojiDataItem = KaomojiDataItem(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(Lock::class.java.classLoader),
            parcel.createTypedArrayList(KaomojiContent.CREATOR)
        )

        override fun newArray(size: Int): Array<KaomojiDataItem?> = arrayOfNulls(size)
    }
}
