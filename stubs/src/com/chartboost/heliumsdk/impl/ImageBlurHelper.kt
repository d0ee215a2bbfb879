// Stand-in for the maker's widget library (com.kk.widget, not served by any registry): renders a
// view at a size and softens it by drawing it small and scaling it back up.
package com.chartboost.heliumsdk.impl

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

object ImageBlurHelper {
    private const val SCALE = 8

    fun blur(view: View, width: Int, height: Int): Bitmap {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, width, height)
        val full = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(full))
        val small = Bitmap.createScaledBitmap(full, (width / SCALE).coerceAtLeast(1), (height / SCALE).coerceAtLeast(1), true)
        return Bitmap.createScaledBitmap(small, width, height, true)
    }
}
