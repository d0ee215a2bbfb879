/*
 * Holds one pack for showing in lists and for passing between screens as a Parcelable.
 * writeToParcel and createFromParcel must use the same order: the constructor fields, a 0/1 flag
 * for the profile, the profile's key, type, group key and content list when the flag is 1, then
 * unlocked and category. category is declared in the class body, so equals, hashCode and copy()
 * ignore it.
 */
package com.bralerix.app.main.kaomoji.list

import android.os.Parcel
import android.os.Parcelable
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.data.model.kaomoji.KaomojiContent
import com.bralerix.app.data.model.kaomoji.KaomojiProfile

/**
 * One kaomoji, text-art or quote pack in a list. category is the list category it is shown under;
 * it is not part of copy(), copyNew() keeps it.
 */
data class KaomojiViewItem(
    val key: String?,
    val title: String?,
    val preview: String?,
    val kaomojiType: Int,
    val kbGroupKey: String?,
    val lock: Lock?,
    val profile: KaomojiProfile?,
    var unlocked: Boolean
) : KaomojiListItem, Parcelable {
    /**
     * Mutable and set after construction, by copyNew, by createFromParcel or by the list code.
     */
    var category: String? = null

    val content: List<KaomojiContent>?
        get() = profile?.content

    /**
     * copy() leaves category null, so it is set again here.
     */
    fun copyNew(): KaomojiViewItem = copy().also { it.category = category }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(title)
        dest.writeString(preview)
        dest.writeInt(kaomojiType)
        dest.writeString(kbGroupKey)
        dest.writeParcelable(lock, flags)
        // When the flag is 0 the reader expects no profile fields and goes straight to unlocked.
        dest.writeInt(if (profile == null) 0 else 1)
        if (profile != null) {
            dest.writeString(profile.key)
            dest.writeInt(profile.type)
            dest.writeString(profile.kbGroupKey)
            // A null content list is written as length -1 and read back by createTypedArrayList as
            // null.
            dest.writeTypedList(profile.content)
        }
        dest.writeInt(if (unlocked) 1 else 0)
        dest.writeString(category)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<KaomojiViewItem> {
        /**
         * A null profile key comes back as an empty string, so it does not survive a round trip
         * unchanged.
         */
        override fun createFromParcel(parcel: Parcel): KaomojiViewItem = KaomojiViewItem(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readParcelable(Lock::class.java.classLoader),
            if (parcel.readInt() == 0) null else KaomojiProfile(
                parcel.readString() ?: "",
                parcel.readInt(),
                parcel.readString(),
                parcel.createTypedArrayList(KaomojiContent.CREATOR)
            ),
            parcel.readInt() == 1
        ).also { it.category = parcel.readString() }

        override fun newArray(size: Int): Array<KaomojiViewItem?> = arrayOfNulls(size)
    }
}
