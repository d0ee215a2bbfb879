/*
 * A story template that goes into parcels as a single Gson JSON string of itself and is rebuilt by
 * Gson on reading.
 */
package com.bralerix.app.data.model.ins.story

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.bralerix.app.data.model.common.Item
import com.google.gson.Gson

/** A story or puzzle-wallpaper template: a background image and image layers placed by their corners (0..1). */
@Keep
data class InsStoryTemplate(
    val title: String?,
    val key: String?,
    val thumbUrl: String?,
    val imgUrl: String?,
    val layers: List<Layer?>?
) : Item, Parcelable {

    @Keep
    data class Layer(val url: String?, val x1: Float, val y1: Float, val x2: Float, val y2: Float, val type: Int)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        /**
         * The whole object, layers included, becomes one string, so a new field travels without
         * any change to the parcel code.
         */
        dest.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<InsStoryTemplate> {
        /**
         * Gson fills the object from the JSON without calling the primary constructor, so fields
         * absent from the JSON stay null or zero.
         */
        override fun createFromParcel(parcel: Parcel): InsStoryTemplate =
            Gson().fromJson(parcel.readString(), InsStoryTemplate::class.java)

        override fun newArray(size: Int): Array<InsStoryTemplate?> = arrayOfNulls(size)
    }
}
