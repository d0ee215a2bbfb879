package com.bralerix.coolfont.model

import androidx.annotation.Keep
import com.bralerix.app.data.model.common.Lock

/** One cool font as the backend's resource call returns it: its letters a–z / A–Z and its lock. */
@Keep
data class CoolFontApiItem(
    val key: String?,
    val title: String?,
    val lowCase: List<String>? = null,
    val upperCase: List<String>? = null,
    val lock: Lock? = null
)
