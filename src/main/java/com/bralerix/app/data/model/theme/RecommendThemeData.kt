package com.bralerix.app.data.model.theme

import androidx.annotation.Keep
import com.kika.kikaguide.moduleBussiness.theme.model.Theme

/** A page of recommended keyboard themes under their list title. */
@Keep
data class RecommendThemeData(val title: String?, val items: List<Theme>?)
