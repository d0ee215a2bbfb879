package com.bralerix.app.push

/** push_type extra → 1 keyboard theme, 2 theme pack, 3 font; anything else 0. */
object PushTypeParser {
    fun parse(value: String?): Int = value?.trim()?.toIntOrNull() ?: 0
}
