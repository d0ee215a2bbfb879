package com.bralerix.app.data.model.theme.pack

import androidx.annotation.Keep
import com.bralerix.app.data.model.common.Lock

/** A theme pack's detail: the icons it holds. */
@Keep
data class ThemePackDetail(val key: String?, val icons: List<ThemePackIcon>?)

/** One icon of a pack: its image, the app it is drawn for, and its lock. */
@Keep
data class ThemePackIcon(val key: String?, val url: String?, val pkg: String?, val lock: Lock?)
