package com.bralerix.coolfont.model

/**
 * A cool font: the styled form of each letter a–z (mLowCase) and A–Z (mUpperCase). A missing
 * list means the font does not cover that case. Two resources are equal when their ids are.
 */
class CoolFontResouce(
    @JvmField var mID: String,
    @JvmField var mPreview: String,
    @JvmField var mLowCase: List<String>?,
    @JvmField var mUpperCase: List<String>?,
    @JvmField var isVip: Boolean = false,
    @JvmField var mIsDiy: Boolean = false
) {
    var isAdded: Boolean = false

    val id: String
        get() = mID

    val preview: String?
        get() = mPreview

    val isSupportLowCase: Boolean
        get() = mLowCase?.size == LETTER_COUNT

    val isSupportUpperCase: Boolean
        get() = mUpperCase?.size == LETTER_COUNT

    fun isDiyResource(): Boolean = mIsDiy

    override fun equals(other: Any?): Boolean = other is CoolFontResouce && other.mID == mID

    override fun hashCode(): Int = mID.hashCode()

    companion object {
        const val LETTER_COUNT = 26
    }
}
