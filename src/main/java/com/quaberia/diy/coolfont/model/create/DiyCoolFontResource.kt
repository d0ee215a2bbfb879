package com.quaberia.diy.coolfont.model.create

import androidx.annotation.Keep
import com.bralerix.coolfont.model.CoolFontResouce

/**
 * A cool font the user made in the DIY editor. lock 1 until it is unlocked.
 */
@Keep
data class DiyCoolFontResource(
    val key: String,
    val name: String?,
    val letters: CoolFontItemLetter?,
    var lock: Int
) {
    fun toCoolFontResource(): CoolFontResouce {
        val fontLetters = letters ?: CoolFontItemLetter.empty()
        return CoolFontResouce(key, fontLetters.preview, fontLetters.lowCase, fontLetters.upperCase, mIsDiy = true)
    }
}
