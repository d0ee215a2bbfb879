package com.bralerix.inputmethod.hashtag.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class HashTagItem(val title: String?, val key: String?) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(key)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<HashTagItem> {
        override fun createFromParcel(parcel: Parcel): HashTagItem = HashTagItem(parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<HashTagItem?> = arrayOfNulls(size)
    }
}

data class HashTagNumberItem(val count: Int)

@Keep
data class HashTagRecent(val items: MutableList<HashTagItem>) {
    companion object {
        @JvmStatic
        fun empty(): HashTagRecent = HashTagRecent(ArrayList())
    }
}

@Keep
data class HashTagUnlocked(val items: List<String>) {
    companion object {
        @JvmStatic
        fun empty(): HashTagUnlocked = HashTagUnlocked(emptyList())
    }
}
