// Stand-in for the maker's gravity-wallpaper model (com.wallo.jbox2d, not served by any
// registry): the background image and the falling elements of one wallpaper.
package com.wallo.jbox2d

class BoxElements(val bgUrl: String, val elements: List<Element>)
