/*
 * Lets a coroutine launched with this handler reset the view model's applying flag when it throws.
 */
package com.bralerix.app.ui.wallpaper.puzzle.set

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.CoroutineContext

// Clears the applying state when the apply coroutine fails.
class ExceptionHandler(private val model: PuzzleSetWallpaperViewModel):
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    /**
     * The exception is neither logged nor reported through applyFailed; only the progress flag is
     * cleared.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model._applying.value = false
    }
}
