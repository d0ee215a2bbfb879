package com.quaberia.diy.theme.create

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralerix.model.CustomTheme2

/**
 * The DIY keyboard theme being made, shared by the maker activity and its fragments.
 */
class CreateThemeViewModel(application: Application) : AndroidViewModel(application) {

    private val customTheme2 = CustomTheme2()

    /** The picked background as cropped, before blur. */
    var imageBitmap: Bitmap? = null
        private set

    private val _adjustBitmapEvent = MutableLiveData<Bitmap>()
    val adjustBitmapEvent: LiveData<Bitmap> = _adjustBitmapEvent

    fun getCustomTheme2(): CustomTheme2 = customTheme2

    fun setBackground(bitmap: Bitmap) {
        imageBitmap = bitmap
        customTheme2.blur = 0f
        _adjustBitmapEvent.value = bitmap
    }
}
