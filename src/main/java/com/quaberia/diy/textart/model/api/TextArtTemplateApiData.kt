package com.quaberia.diy.textart.model.api

import androidx.annotation.Keep

/** A page of text-art templates as the backend returns it. */
@Keep
data class TextArtTemplateApiData(val offset: Int?, val items: List<TextArtTemplateApiItem>?)

@Keep
data class TextArtTemplateApiItem(val key: String?, val title: String?, val content: String?)
