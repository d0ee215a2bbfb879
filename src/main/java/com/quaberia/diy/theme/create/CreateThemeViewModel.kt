package com.quaberia.diy.theme.create

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralerix.model.CustomTheme2
import com.quaberia.diy.theme.res.button.model.DiyButtonItem
import com.quaberia.diy.theme.res.effect.ButtonEffectItem
import com.quaberia.diy.theme.res.font.model.DiyFontInfoItem
import com.quaberia.diy.theme.res.sound.DiySoundViewModel
import com.quaberia.diy.theme.res.sound.model.DiySoundItem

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

    private var resType = 0

    private val shareLists = HashMap<Int, List<*>>()

    private val _buttonChangedEvent = MutableLiveData<Unit>()
    val buttonChangedEvent: LiveData<Unit> = _buttonChangedEvent

    private val _effectItemChangedEvent = MutableLiveData<ButtonEffectItem?>()
    val effectItemChangedEvent: LiveData<ButtonEffectItem?> = _effectItemChangedEvent

    private val _changeTabItemEvent = MutableLiveData<ButtonEffectItem?>()
    val changeTabItemEvent: LiveData<ButtonEffectItem?> = _changeTabItemEvent

    /** The resource tab shown: 0 background, 1 button, 2 font, 3 effect, 4 sound. */
    fun getResType(): Int = resType

    fun setResType(type: Int) {
        resType = type
    }

    /** The list a resource tab shows, by tab type, for the preview's strips. */
    fun putShareList(type: Int, list: List<*>) {
        shareLists[type] = list
    }

    fun getShareList(type: Int): List<*> = shareLists[type] ?: emptyList<Any>()

    /** The normal border is the default style. */
    fun setButton(item: DiyButtonItem) {
        customTheme2.buttonStyle = if (item.isNormal()) null else item.key
        _buttonChangedEvent.value = Unit
    }

    /** The "no effect" item (type 0) is the default. */
    fun setButtonEffect(item: ButtonEffectItem?) {
        customTheme2.buttonEffect = item?.takeIf { it.type != 0 }?.name
        _effectItemChangedEvent.value = item
    }

    fun notifyChangeTabItemEvent(item: ButtonEffectItem?) {
        _changeTabItemEvent.value = item
    }

    private val _textColorChangedEvent = MutableLiveData<Unit>()
    val textColorChangedEvent: LiveData<Unit> = _textColorChangedEvent

    val textMarginEvent: LiveData<Unit> = MutableLiveData()

    private val _textFontChangedEvent = MutableLiveData<Unit>()
    val textFontChangedEvent: LiveData<Unit> = _textFontChangedEvent

    /** The default font is the default style. */
    fun setFont(item: DiyFontInfoItem) {
        customTheme2.fontStyle = item.info.takeUnless { it.isDefaultFont }?.fontName
        _textFontChangedEvent.value = Unit
    }

    /** The theme's own sound is the default. */
    fun setSound(item: DiySoundItem) {
        customTheme2.sound = item.sound.takeUnless { it.type == DiySoundViewModel.TYPE_THEME }
    }

    /** Blurs the picked background by radius (0 keeps it sharp) and shows the result. */
    fun setBgBlurBitmap(blur: Float) {
        customTheme2.blur = blur
        val image = imageBitmap ?: return
        if (blur <= 0f) {
            _adjustBitmapEvent.value = image
            return
        }
        // Scaling down by (1 + blur) and back up with filtering averages each pixel with its neighbours.
        val small = Bitmap.createScaledBitmap(
            image, (image.width / (1 + blur)).toInt().coerceAtLeast(1), (image.height / (1 + blur)).toInt().coerceAtLeast(1), true
        )
        _adjustBitmapEvent.value = Bitmap.createScaledBitmap(small, image.width, image.height, true)
    }

    fun setButtonAlpha(alpha: Int) {
        customTheme2.keyBorderOpacity = alpha
        _buttonChangedEvent.value = Unit
    }

    fun setTextColor(color: Int) {
        customTheme2.textColor = color
        _textColorChangedEvent.value = Unit
    }

    /** Redraws the keys in the theme's current style. */
    fun recoverNinePatchDrawable() {
        _buttonChangedEvent.value = Unit
    }
}
