/*
 * Handwriting font store: one shared instance, a_4, holds a LiveData that flips to true when font
 * info changes. Its companion exposes letter sets, and database calls go to a lazily built
 * FontsDBSource whose results are unwrapped, so failures become empty lists, null or
 * StandardSvg.EMPTY. Only inserting, updating or deleting font info posts a change; SVG and other
 * saves do not.
 */
package com.chartboost.heliumsdk.impl

import android.graphics.Typeface
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralerix.handwriting.model.other.FontOtherItem
import com.bralerix.handwriting.model.path.FontInfo
import com.bralerix.handwriting.model.svg.FontSvgPath
import com.bralerix.handwriting.model.svg.StandardSvg
import com.google.gson.Gson
import java.io.File

typealias FontsRepository = av1

/** Handwriting font store: letter sets, Room-backed fonts (FontsDBSource) and their TTF files. */
class av1 private constructor() {
    /**
     * postValue can be called from background threads; posts close together may reach observers as
     * one update.
     */
    private val fontsChanged = MutableLiveData<Boolean>()

    fun b(): LiveData<Boolean> = fontsChanged

    fun f(key: String): Typeface {
        val file = File(xu1.b(), "$key.ttf")
        // A missing key.ttf falls back to Typeface.DEFAULT.
        return if (file.exists()) Typeface.createFromFile(file) else Typeface.DEFAULT
    }

    fun n(): Typeface? = Typeface.DEFAULT

    companion object a {
        @JvmField
        val a_4 = av1()

        @JvmField
        val gson = Gson()

        /**
         * Built on first use; Kotlin's lazy synchronises that creation by default.
         */
        private val source by lazy { FontsDBSource() }

        private val LOWER = ('a'..'z').map { it.toString() }
        private val UPPER = ('A'..'Z').map { it.toString() }
        private val NUMBERS = ('0'..'9').map { it.toString() }
        /**
         * 20 symbols, so c(3) is 20.
         */
        private val SPECIALS = "!?.,:;'\"@#\$%&*()-+=/".map { it.toString() }

        private fun notifyChanged() = a_4.fontsChanged.postValue(true)

        fun o(): List<String> = UPPER

        fun m(): List<String> = LOWER

        /**
         * Part types 0 to 3; any other gives an empty list.
         */
        fun d(partType: Int): List<String> = when (partType) {
            0 -> LOWER
            1 -> UPPER
            2 -> NUMBERS
            3 -> SPECIALS
            else -> emptyList()
        }

        /**
         * c(0) and c(1) are 26, c(2) is 10, an unknown type 0.
         */
        fun c(partType: Int): Int = d(partType).size

        /**
         * Lower, upper, numbers, then symbols: 26+26+10+20 = 82 entries.
         */
        fun l(): List<String> = LOWER + UPPER + NUMBERS + SPECIALS

        suspend fun t(): List<FontInfo> = source.queryFontByTimeList().getOrDefault(emptyList())

        suspend fun w(): List<FontInfo> = source.queryFontInfoList().getOrDefault(emptyList())

        suspend fun a(key: String): Int {
            // The returned count is the number of font info rows deleted; the SVG is removed and
            // observers notified even when it is 0.
            val count = source.deleteFontInfo(key)
            source.deleteFontSvg(key)
            notifyChanged()
            return count
        }

        suspend fun v(key: String): FontInfo? = source.queryFontInfo(key).getOrNull()

        suspend fun x(key: String): FontSvgPath? = source.queryFontSvg(key).getOrNull()

        suspend fun z(): StandardSvg = source.queryStandardSvg().getOrDefault(StandardSvg.EMPTY)

        suspend fun y(): List<FontOtherItem> = source.queryOtherFontInfoList().getOrDefault(emptyList())

        suspend fun A(svg: StandardSvg) = source.saveStandardSvg(svg)

        suspend fun p(info: FontInfo) {
            source.insertFontInfo(info)
            notifyChanged()
        }

        suspend fun B(info: FontInfo) {
            source.updateFontInfo(info)
            notifyChanged()
        }

        suspend fun q(path: FontSvgPath) = source.insertFontSvg(path)

        suspend fun C(path: FontSvgPath) = source.updateFontSvg(path)

        suspend fun r(item: FontOtherItem) = source.insertOtherFontInfo(item)
    }
}
