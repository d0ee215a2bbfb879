/*
 * Saves a custom theme and can then make it current. saveCustomTheme checks its inputs on the main
 * thread, then runs saveCustomThemeInfo on Dispatchers.Default. That step writes the preview and
 * background images, resets unselected parts to defaults, handles sound and registers the theme
 * with ThemeManager. Progress goes out through downloadProgress at 25, 55, 70 and 100. Success
 * fills createThemeEvent and downloadComplete, and failure sets saveThemeFailedEvent. applyTheme
 * only works after a successful save, because it reads createThemeEvent.
 */
package com.quaberia.diy.theme.complete

import android.app.Application
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import androidx.annotation.IntRange
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.ThemeSound
import com.chartboost.heliumsdk.impl.hp
import kotlinx.coroutines.Dispatchers
import com.chartboost.heliumsdk.impl.kg
import com.chartboost.heliumsdk.impl.CustomTheme
import com.chartboost.heliumsdk.impl.lt
import com.chartboost.heliumsdk.impl.o25
import com.chartboost.heliumsdk.impl.r25
import com.chartboost.heliumsdk.impl.r35
import com.chartboost.heliumsdk.impl.ThemeManager
import com.chartboost.heliumsdk.impl.z95
import com.quaberia.diy.theme.complete.model.DiyCompleteTheme
import com.bralerix.model.CustomTheme2
import java.io.File
import java.util.HashSet
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DiyCompleteViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "DiyCompleteViewModel"
    }

    private val _downloadProgress = MutableLiveData<Int>()
    val downloadProgress: LiveData<Int> = _downloadProgress

    private val _downloadComplete = MutableLiveData<Boolean>()
    val downloadComplete: LiveData<Boolean> = _downloadComplete

    private val _saveThemeFailedEvent = MutableLiveData<Boolean>()
    val saveThemeFailedEvent: LiveData<Boolean> = _saveThemeFailedEvent

    /**
     * Holds the registered theme after a successful save; applyTheme reads it back as the theme to
     * make current.
     */
    private val _createThemeEvent = MutableLiveData<CustomTheme>()
    val createThemeEvent: LiveData<CustomTheme> = _createThemeEvent

    private val _applyThemeEvent = MutableLiveData<Boolean>()
    val applyThemeEvent: LiveData<Boolean> = _applyThemeEvent


    /**
     * Registers the filled-in theme with ThemeManager and returns the resulting CustomTheme.
     * isSaved is set only after addCustomTheme and the loader calls return without throwing. Any
     * exception is printed and becomes null, which saveCustomTheme reports as a failed save.
     */
    private fun insertCustomThemeInfo(customTheme2: CustomTheme2): CustomTheme? {
        return try {
            val customTheme: CustomTheme =
                ThemeManager.getInstance().addCustomTheme(customTheme2)
            ThemeManager.getInstance().resetThemeLoader()
            ThemeManager.getInstance().removeThemeLoadListener(null)
            customTheme2.isSaved = true
            customTheme
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Writes the preview image and, when present, the original and background images as JPEG at
     * quality 90, storing each file's absolute path on ct. It returns false as soon as a write
     * yields a null file or throws, and paths already set on ct stay in place. With no
     * imageBitmap, both image paths are cleared and only the preview remains.
     */
    private fun saveThemeBackgroundInfo(
        ct: CustomTheme2,
        previewBitmap: Bitmap?,
        imageBitmap: Bitmap?,
        adjustImageBitmap: Bitmap?
    ): Boolean {
        try {
            val previewFile: File? = hp.r(
                previewBitmap, ct.getPreviewFile(getApplication()),
                Bitmap.CompressFormat.JPEG, 90
            )
            if (previewFile != null) {
                ct.previewImagePath = previewFile.absolutePath
            } else {
                return false
            }
            ct.version = 4
            if (imageBitmap == null) {
                ct.originalImagePath = null
                ct.backgroundImagePath = null
            } else {
                val originFile: File? = hp.r(
                    imageBitmap, ct.getOriginalBackgroundFile(getApplication()),
                    Bitmap.CompressFormat.JPEG, 90
                )
                if (originFile != null) {
                    // An existing originalImagePath inside /android_asset/ is kept even though the
                    // new copy was written; an empty path or any other path is replaced.
                    if (!TextUtils.isEmpty(ct.originalImagePath)) {
                        if (!ct.originalImagePath.contains("/android_asset/")) {
                            ct.originalImagePath = originFile.absolutePath
                        }
                    } else {
                        ct.originalImagePath = originFile.absolutePath
                    }
                } else {
                    return false
                }
                val saveImageBitmap: Bitmap
                // imageBitmap always goes to the original file, while adjustImageBitmap, when
                // given, becomes the background file. With adjustImageBitmap null, both files hold
                // the same image.
                saveImageBitmap = if (adjustImageBitmap != null) {
                    adjustImageBitmap
                } else {
                    imageBitmap
                }
                val backgroundFile: File? = hp.r(
                    saveImageBitmap, ct.getBackgroundFile(getApplication()),
                    Bitmap.CompressFormat.JPEG, 90
                )
                if (backgroundFile != null) {
                    ct.backgroundImagePath = backgroundFile.absolutePath
                } else {
                    return false
                }
                ct.backgroundColor = -1
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    /**
     * Does nothing when the theme has no sound. When unchecked, it restores the default sound
     * style, sets kg.h()'s theme sound to null and disables it on the r35 object. When checked, it
     * converts the sound with z95.c. A non-null result is set with the r35 volume and enabled, and
     * a null result is cleared and disabled as in the unchecked case.
     */
    private fun saveThemeMediaInfo(
        customTheme: CustomTheme2,
        isChecked: Boolean
    ) {
        if (customTheme.sound != null) {
            if (!isChecked) { // not use custom sound
                customTheme.setDefaultSoundStyle()
                val deviceSettings: r35 = r25.f(o25.SERVICE_SETTING) as r35
                kg.h().setThemeSound(null);
                deviceSettings.setThemeSoundEnabled(false)
            } else {
                val sound: ThemeSound? = z95.c(customTheme.sound)
                if (sound != null) {
                    val deviceSettings: r35 = r25.f(o25.SERVICE_SETTING) as r35
                    sound.setVolume(deviceSettings.u())
                    kg.h().setThemeSound(sound)
                    deviceSettings.setThemeSoundEnabled(true)
                } else {
                    val deviceSettings: r35 = r25.f(o25.SERVICE_SETTING) as r35
                    kg.h().setThemeSound(null);
                    deviceSettings.setThemeSoundEnabled(false)
                }
            }
        }
    }

    /**
     * Does nothing until saveCustomTheme has set createThemeEvent. applyThemeEvent fires only
     * after a theme was actually made current.
     */
    fun applyTheme() {
        if (lt.g) {
            Log.i("DiyCompleteViewModel", "applyTheme: ")
        }
        val pendingCreateTheme = _createThemeEvent.value ?: return
        ThemeManager.getInstance().setCurrentTheme(pendingCreateTheme, false)
        _applyThemeEvent.value = true
    }

    /**
     * Fails at once through saveThemeFailedEvent when theme or resultBitmap is null. Otherwise it
     * launches the save in viewModelScope, so the save is cancelled along with the ViewModel.
     */
    fun saveCustomTheme(
        theme: CustomTheme2?,
        resultBitmap: Bitmap?,
        diyCompleteTheme: DiyCompleteTheme?,
        unlockedSet: HashSet<String>
    ) {
        if (lt.g) {
            Log.i(
                "DiyCompleteViewModel",
                "saveCustomTheme: customTheme2 = $theme , previewBitmap = $resultBitmap , diyComplete = $diyCompleteTheme"
            )
            Log.i("DiyCompleteViewModel", "saveCustomTheme: unlockedSet = $unlockedSet ")
        }

        if (theme == null || resultBitmap == null) {
            _saveThemeFailedEvent.value = true
            return
        }

        viewModelScope.launch {
            updateSaveCustomProgress(25)
            val customTheme = saveCustomThemeInfo(theme, resultBitmap, diyCompleteTheme, unlockedSet)
            // However long the save takes, 100 is posted at least 1100 ms after it returns; for
            // example, a 200 ms save finishes after about 1.3 s.
            delay(1100)
            updateSaveCustomProgress(100)
            if (customTheme == null) {
                saveThemeFailed()
                return@launch
            }
            _createThemeEvent.value = customTheme
            _downloadComplete.value = true
        }
    }

    private suspend fun saveCustomThemeInfo(
        theme: CustomTheme2,
        bitmap: Bitmap,
        diyComplete: DiyCompleteTheme?,
        applySet: HashSet<String>
    ): CustomTheme? {
        // File and bitmap work runs off the main thread here, so LiveData updates from this block
        // must use postValue, as updateSaveCustomProgress does.
        return withContext(Dispatchers.Default) {
            // applySet holds string codes: "0" background, "1" button, "2" font, "3" effect and
            // "4" sound. A missing code makes that part fall back to its default.
            val hasSaveBackground = applySet.contains("0")
            val hasSaveButton = applySet.contains("1")
            val hasSaveFont = applySet.contains("2")
            val hasSaveEffect = applySet.contains("3")
            val hasSaveSound = applySet.contains("4")

            if (lt.g) {
                Log.i(
                    "DiyCompleteViewModel",
                    "saveCustomThemeInfo: hasSaveBackground = $hasSaveBackground , " +
                            "hasSaveButton = $hasSaveButton , " +
                            "hasSaveFont = $hasSaveFont"
                )

                Log.i(
                    "DiyCompleteViewModel",
                    "saveCustomThemeInfo: " +
                            "hasSaveEffect = $hasSaveEffect , " +
                            "hasSaveSound = $hasSaveSound"
                )
            }

            val imageBitmap: Bitmap?
            val adjustImageBitmap: Bitmap?
            if (hasSaveBackground) {
                imageBitmap = diyComplete?.imageBitmap
                adjustImageBitmap = diyComplete?.adjustImageBitmap
            } else {
                imageBitmap = diyComplete?.defaultImageBitmap
                adjustImageBitmap = imageBitmap
            }
            val saveBgSuccess = saveThemeBackgroundInfo(
                theme, bitmap,
                imageBitmap, adjustImageBitmap
            )
            updateSaveCustomProgress(55)
            if (!saveBgSuccess) { // save background failed
                return@withContext null
            }
            // Each unselected part is reset only if it is not already at its default style.
            if (!hasSaveButton && !theme.hasDefaultButtonStyle()) {
                theme.setDefaultButtonStyle()
            }
            if (!hasSaveFont && !theme.hasDefaultFontStyle()) {
                theme.setDefaultFontStyle()
            }
            if (!hasSaveEffect && !theme.hasDefaultButtonEffectStyle()) {
                theme.setDefaultButtonEffectStyle()
            }

            // save custom sound
            saveThemeMediaInfo(
                theme, hasSaveSound
            )
            updateSaveCustomProgress(70)
            insertCustomThemeInfo(theme)
        }
    }

    private fun saveThemeFailed() {
        _saveThemeFailedEvent.postValue(true)
    }

    /**
     * Uses postValue, so it works from any thread. Posts made before the main thread handles them
     * collapse into the last one, so an observer may miss 55 and see only 70.
     */
    fun updateSaveCustomProgress(
        @IntRange progress: Int
    ) {
        _downloadProgress.postValue(progress)
    }
}
