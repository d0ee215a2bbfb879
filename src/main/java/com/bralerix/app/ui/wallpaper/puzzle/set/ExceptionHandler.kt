package com.bralerix.app.ui.wallpaper.puzzle.set

import com.chartboost.heliumsdk.impl.g0
import com.chartboost.heliumsdk.impl.gf0
import kotlin.coroutines.CoroutineContext

// Clears the applying state when the apply coroutine fails.
class ExceptionHandler(private val model: PuzzleSetWallpaperViewModel):
    g0(gf0.d0),
    gf0 {
    /**
     * This only clears applying; thrown exceptions post no applyFailed event.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model._applying.value = false
    }
}
