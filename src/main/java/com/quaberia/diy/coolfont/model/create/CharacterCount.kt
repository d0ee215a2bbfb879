package com.quaberia.diy.coolfont.model.create

import com.bralerix.handwriting.model.CompleteCharacterCount

/** The letters a DIY cool font has written, per part; a cool font has no numbers or specials. */
fun getCharacterCompleteCount(font: DiyCoolFontResource?): CompleteCharacterCount {
    val letters = font?.letters
    return CompleteCharacterCount(
        letters?.lowCase.orEmpty().count { it.isNotEmpty() },
        letters?.upperCase.orEmpty().count { it.isNotEmpty() },
        0,
        0
    )
}
