package com.chartboost.heliumsdk.impl

import com.bralerix.coolfont.model.CoolFontResouce
import com.quaberia.diy.coolfont.model.create.DiyCoolFontResource

/** A row of Mine's cool-font list; type 0 an added cool font, 1 a DIY font, 2 the "add" entry. */
class kk3(private val type: Int, private val preview: String) {
    private var diyResource: DiyCoolFontResource? = null
    private var coolFont: CoolFontResouce? = null

    fun a(): DiyCoolFontResource? = diyResource

    fun b(): String = preview

    fun c(): CoolFontResouce? = coolFont

    fun d(): Int = type

    fun e(resource: DiyCoolFontResource) {
        diyResource = resource
    }

    fun f(resource: CoolFontResouce) {
        coolFont = resource
    }
}
