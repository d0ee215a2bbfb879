package com.quaberia.diy.textart.model.create

/** One cell of a text-art grid; it still holds its default text until something is painted on it. */
class TextArtLetter(val type: Int, var content: String, val defaultText: String) {
    var position: Int = 0

    val hasDefault: Boolean
        get() = content == defaultText

    override fun toString(): String = "TextArtLetter(type=$type, content=$content, position=$position)"
}
