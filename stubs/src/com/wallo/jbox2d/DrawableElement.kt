// Stand-in for the maker's gravity-wallpaper element once its image is loaded (com.wallo.jbox2d,
// not served by any registry).
package com.wallo.jbox2d

import android.graphics.drawable.Drawable

class DrawableElement(val drawable: Drawable, val density: Float, val circle: Boolean)
