package com.quaberia.diy.textart.model.api

import androidx.annotation.Keep

/** A page of text-art templates as the backend returns it: sections of templates. */
@Keep
data class TextArtTemplateApiData(val offset: Int?, val sections: List<TextArtTemplateApiSection>?)

@Keep
data class TextArtTemplateApiSection(val title: String?, val items: List<TextArtTemplateApiItem>?)

@Keep
data class TextArtTemplateApiItem(val key: String?, val title: String?, val content: String?)
