// Stand-in for the maker's physics element (com.wallo.jbox2d, not served by any registry): the
// size, shape and density of one body of the JBox2D scene.
package com.wallo.jbox2d.model

class BitmapElement(val width: Int, val height: Int, val density: Float, val circle: Boolean)
