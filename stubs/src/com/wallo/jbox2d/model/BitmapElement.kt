// Stand-in for the maker's physics element (com.wallo.jbox2d, not served by any registry): the
// image, size, shape and density of one body of the JBox2D scene.
package com.wallo.jbox2d.model

import android.graphics.Bitmap

class BitmapElement(val bitmap: Bitmap, val density: Float, val circle: Boolean) {
    val width: Int get() = bitmap.width
    val height: Int get() = bitmap.height
}
