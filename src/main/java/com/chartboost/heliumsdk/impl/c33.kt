package com.chartboost.heliumsdk.impl

import android.graphics.Canvas
import android.graphics.RectF

/** A layer of a story or puzzle picture, drawn in the maker view's coordinates. */
abstract class c33 {
    /** What the layer shows (emoji, sticker, text style), for the editor's reports; null for pictures. */
    var content: EditContent? = null

    /** Where the layer sits in the maker view. */
    abstract fun bounds(): RectF

    abstract fun draw(canvas: Canvas)
}
