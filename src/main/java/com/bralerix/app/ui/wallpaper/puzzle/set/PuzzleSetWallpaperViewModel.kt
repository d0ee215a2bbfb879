/*
 * Applies a wallpaper file and reports progress through LiveData, with success and failure sent as
 * one-shot Event values. apply sets applying, turns the Uri into a File, runs db6.d on the IO
 * dispatcher, and then clears applying. If the coroutine throws, ExceptionHandler clears the flag
 * instead.
 */
package com.bralerix.app.ui.wallpaper.puzzle.set

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.core.net.toFile
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.db6
import kotlinx.coroutines.Dispatchers
import com.chartboost.heliumsdk.impl.lt
import com.chartboost.heliumsdk.impl.Event
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class PuzzleSetWallpaperViewModel: ViewModel() {
    /**
     * Internal rather than private so that ExceptionHandler can write it.
     */
    internal val _applying = MutableLiveData<Boolean>()
    val applying: LiveData<Boolean> = _applying

    private val _applySuccess = MutableLiveData<Event<Int>>()
    val applySuccess: LiveData<Event<Int>> = _applySuccess

    private val _applyFailed = MutableLiveData<Event<Unit>>()
    val applyFailed: LiveData<Event<Unit>> = _applyFailed

    companion object {
        private const val TAG = "PuzzleSetWallpaper"
    }

    private val exceptionHandler = ExceptionHandler(this)

    private suspend fun setSolidWallpaper(context: Context, file: File, which: Int?) {
        if (lt.g) {
            Log.i(TAG, "setSolidWallpaper: file: ${file.absolutePath}, which: $which")
        }
        withContext(Dispatchers.IO) {
            db6.d(context, file, which)
        }

        // Runs after withContext returns, back on the launching context; a null which is sent as
        // 0.
        _applySuccess.value = Event(which ?: 0)
    }

    fun apply(context: Context, sign: Uri?, which: Int? = null) {
        // Set before launching so that observers see the busy state at once.
        _applying.value = true
        viewModelScope.launch(exceptionHandler) {
            // toFile throws for a non-file scheme, which reaches exceptionHandler without sending
            // an applyFailed event.
            val file = sign?.toFile()
            if (file == null) {
                _applyFailed.value = Event(Unit)
                _applying.value = false
                return@launch
            }
            setSolidWallpaper(context, file, which)
            _applying.value = false
        }
    }
}
