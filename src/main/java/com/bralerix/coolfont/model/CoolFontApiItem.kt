package com.bralerix.coolfont.model

import androidx.annotation.Keep

/** One cool font as the backend's resource call returns it. */
@Keep
data class CoolFontApiItem(val key: String?, val title: String?)
