/*
 * A Parcelable form of a greeting, carried in intents such as GreetingDetailActivity's
 * key_resource extra.
 */
package halloween.data.module

import android.os.Parcel
import android.os.Parcelable

/** A greeting as the pages show it; isLocked true means the user may use it (unlocked or VIP). */
class FestivalViewItem(
    val key: String?,
    val content: String?,
    val category: String?,
    var isLocked: Boolean
) : Parcelable {

    /**
     * The order here (key, content, category, then isLocked as 1 or 0) must match
     * createFromParcel's reads exactly, or fields land in the wrong slots.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(content)
        dest.writeString(category)
        dest.writeInt(if (isLocked) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FestivalViewItem> {
        /**
         * toViewItem always starts with isLocked false, whatever the stored item.
         */
        @JvmStatic
        fun toViewItem(item: FestivalItem): FestivalViewItem =
            FestivalViewItem(item.key, item.content, item.category, false)

        /**
         * Any int other than 1 reads back as false.
         */
        override fun createFromParcel(parcel: Parcel): FestivalViewItem = FestivalViewItem(
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() == 1
        )

        override fun newArray(size: Int): Array<FestivalViewItem?> = arrayOfNulls(size)
    }
}
