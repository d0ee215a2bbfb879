package com.chartboost.heliumsdk.impl

import com.quaberia.diy.textart.model.create.TextArtLetter

/** Listens to a text-art preview grid: [a] after any change, [b] when a cell is tapped. */
interface r14 {
    fun a()

    fun b(letter: TextArtLetter, position: Int)
}
