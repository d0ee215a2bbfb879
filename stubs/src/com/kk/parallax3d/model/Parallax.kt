// Stand-in for the maker's 3D parallax model (com.kk.parallax3d, not served by any registry):
// the local image files of one parallax wallpaper, back layer first.
package com.kk.parallax3d.model

data class Parallax(val layers: List<String> = emptyList())
