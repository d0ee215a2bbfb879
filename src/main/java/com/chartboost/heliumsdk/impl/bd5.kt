package com.chartboost.heliumsdk.impl

import android.graphics.Canvas
import android.graphics.RectF

/** The background layer: drawn first, never picked by a tap. */
class bd5(private val layer: ap) : c33() {
    override fun bounds(): RectF = layer.bounds()

    override fun draw(canvas: Canvas) = layer.draw(canvas)
}
