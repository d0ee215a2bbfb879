/*
 * Wraps android.util.Log in a companion object whose error and warning calls reach Log only when
 * debugEnabled is true; with that flag set to false here, every call returns without logging.
 */
package com.kk.shortcut

import android.util.Log

class ShortcutLog {

    companion object Logger {
        private const val TAG: String = "ShortcutX"
        private val debugEnabled = false

        fun error(tag: String, message: String) {
            if (debugEnabled) {
                Log.e(tag, message)
            }
        }

        fun errorWithException(tag: String, message: String, throwable: Throwable?) {
            if (debugEnabled) {
                Log.e(tag, message, throwable)
            }
        }

        fun warn(tag: String, message: String) {
            if (debugEnabled) {
                Log.w(tag, message)
            }
        }
    }
}
