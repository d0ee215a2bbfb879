/*
 * Decodes JSON strings from the handwriting tables into CharInfo lists, FontOtherExtra objects and
 * CharacterSvg lists with one shared Gson. Gson returns null for null or empty input, so every
 * result is nullable. c and f decode the same type in the same way.
 */
package com.chartboost.heliumsdk.impl

import com.bralerix.handwriting.model.other.FontOtherExtra
import com.bralerix.handwriting.model.path.CharInfo
import com.bralerix.handwriting.model.svg.CharacterSvg
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Reads the JSON columns of the handwriting-font tables back into their models. */
object xt1 {
    private val gson = Gson()

    /**
     * The TypeToken keeps the element type, so Gson builds CharInfo objects rather than maps.
     */
    fun b(json: String?): MutableList<CharInfo>? =
        gson.fromJson(json, object : TypeToken<MutableList<CharInfo>>() {}.type)

    fun c(json: String?): FontOtherExtra? = gson.fromJson(json, FontOtherExtra::class.java)

    fun d(json: String?): List<CharacterSvg>? =
        gson.fromJson(json, object : TypeToken<List<CharacterSvg>>() {}.type)

    fun f(json: String?): FontOtherExtra? = gson.fromJson(json, FontOtherExtra::class.java)
}
