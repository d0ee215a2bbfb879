package com.bralerix.coolfont.model

import androidx.annotation.Keep

/**
 * One page of a cool-font section; offset is where the next page starts.
 */
@Keep
data class CoolFontData(val offset: Int, val items: List<CoolFontApiItem>?)
