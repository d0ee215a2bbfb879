package com.bralerix.inputmethod.hashtag.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.data.model.kaomoji.KaomojiDataItem

@Keep
data class HashTagItemGroup(
    val key: String?,
    val title: String?,
    val lock: Lock?,
    val hashTagContent: HashTagContent?
) : Item, Parcelable {
    var isLocked: Boolean = false

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(title)
        dest.writeParcelable(lock, flags)
        dest.writeTypedList(hashTagContent?.tags)
        dest.writeInt(if (isLocked) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<HashTagItemGroup> {
        @JvmStatic
        fun copy(group: HashTagItemGroup, isLocked: Boolean): HashTagItemGroup =
            group.copy().also { it.isLocked = isLocked }

        @JvmStatic
        fun from(item: KaomojiDataItem): HashTagItemGroup = HashTagItemGroup(
            item.key,
            item.title,
            item.lock,
            HashTagContent(item.content?.map { HashTagItem(it.content, it.key) })
        )

        override fun createFromParcel(parcel: Parcel): HashTagItemGroup = HashTagItemGroup(
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(Lock::class.java.classLoader),
            parcel.createTypedArrayList(HashTagItem.CREATOR)?.let { HashTagContent(it) }
        ).also { it.isLocked = parcel.readInt() == 1 }

        override fun newArray(size: Int): Array<HashTagItemGroup?> = arrayOfNulls(size)
    }
}

@Keep
data class HashTagContent(val tags: List<HashTagItem>?)
