package com.quaberia.diy.textart.model.element

import com.quaberia.diy.textart.model.option.TextArtOption

/** One tab of the text-art editor's elements. */
class TextArtElementGroup(val title: String, val elements: ArrayList<TextArtOption>)
