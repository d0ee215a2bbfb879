package com.bralerix.app.data.model.theme.pack

import androidx.annotation.Keep

/** A page of theme-pack (or icon-pack) sections; offset is where the next page starts. */
@Keep
data class ThemePackData(val sections: List<ThemePackSection>?, val offset: Int) {
    companion object {
        @JvmField
        val EMPTY = ThemePackData(null, -1)
    }
}
