/*
 * One kaomoji text and its key, parcelled as two nullable strings, content first and then key.
 * createFromParcel reads them in that order. KaomojiDataItem uses this CREATOR to rebuild its
 * content list.
 */
package com.bralerix.app.data.model.kaomoji

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class KaomojiContent(val content: String?, val key: String?) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(content)
        dest.writeString(key)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<KaomojiContent> {
        override fun createFromParcel(parcel: Parcel): KaomojiContent =
            KaomojiContent(parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<KaomojiContent?> = arrayOfNulls(size)
    }
}
