// Stand-in for the maker's gravity-wallpaper element (com.wallo.jbox2d, not served by any
// registry): one falling image, its physics density and its shape (1 = circle, else box).
package com.wallo.jbox2d

data class Element(val url: String, val density: Float, val shape: Int)
