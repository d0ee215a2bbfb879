package com.bralerix.inputmethod.hashtag.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

data class HashTagColor(
    @DrawableRes val bgId: Int,
    @DrawableRes val topBgId: Int,
    @DrawableRes val contentBgId: Int,
    @DrawableRes val numberBgId: Int,
    @ColorRes val numberTextColorId: Int
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(bgId)
        dest.writeInt(topBgId)
        dest.writeInt(contentBgId)
        dest.writeInt(numberBgId)
        dest.writeInt(numberTextColorId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<HashTagColor> {
        override fun createFromParcel(parcel: Parcel): HashTagColor = HashTagColor(
            parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt()
        )

        override fun newArray(size: Int): Array<HashTagColor?> = arrayOfNulls(size)
    }
}
