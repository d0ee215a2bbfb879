// Stand-in for the maker's home-screen widget model (com.kk.widget, not served by any registry):
// the background image of each widget size.
package com.kk.widget.model

class Widget(val bgS: String? = null, val bgM: String? = null, val bgL: String? = null)
