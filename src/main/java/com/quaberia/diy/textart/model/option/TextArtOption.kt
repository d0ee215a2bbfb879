package com.quaberia.diy.textart.model.option

import java.io.Serializable

/** One element that can be painted on a text-art cell. */
class TextArtOption(val type: Int, val key: String, val text: String) : Serializable {
    var hasSelect: Boolean = false

    override fun toString(): String = "TextArtOption(type=$type, key=$key, text=$text)"
}
