package com.quaberia.diy.textart.model.template

/** A text-art template: its text and the same text cut into grid cells, [spanCount] a row. */
class TextArtTemplateItem(val key: String, val content: String, val list: List<String>, val spanCount: Int) {
    var hasSelect: Boolean = false
}
