/*
 * Holds one report reason's text and whether it is selected, with equality, hashing and Parcelable
 * support built on both fields. writeToParcel writes the selected flag as an int and then the
 * text, and CREATOR reads them back in that same order.
 */
package com.bralerix.app.report

import android.os.Parcel
import android.os.Parcelable

class ReportItem(
    var selected: Boolean = false,
    var text: String = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order must match createFromParcel: the flag is written first, as 1 or 0, then the
        // text.
        parcel.writeInt(if (selected) 1 else 0)
        parcel.writeString(text)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReportItem) return false

        if (selected != other.selected) return false
        if (text != other.text) return false

        return true
    }

    override fun hashCode(): Int {
        // Built from the same two fields as equals, so equal items hash alike; for example, a
        // selected item starts from 1, then 31 + text hash.
        var result = if (selected) 1 else 0
        result = 31 * result + text.hashCode()
        return result
    }

    override fun toString(): String {
        return "ReportItem(isSelected=$selected, text=$text)"
    }

    companion object CREATOR : Parcelable.Creator<ReportItem> {
        override fun createFromParcel(parcel: Parcel): ReportItem {
            // The non-null assertion throws if the parcel holds a null string for the text.
            return ReportItem(parcel.readInt() != 0, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ReportItem?> {
            return arrayOfNulls(size)
        }
    }

}
