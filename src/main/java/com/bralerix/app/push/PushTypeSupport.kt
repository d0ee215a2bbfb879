/*
 * Accepts push types 1 to 3, so the parser's fallback 0 is rejected.
 */
package com.bralerix.app.push

object PushTypeSupport {
    fun isSupported(type: Int): Boolean = type in 1..3
}
