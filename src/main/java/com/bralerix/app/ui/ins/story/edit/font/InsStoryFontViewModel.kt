/*
 * Builds the font panel's two pages once per text layer and exposes the current picks as LiveData
 * for the editor. loadFontResource fills fontPageList with a style page and a texture page. The
 * style page is made from the five built-in typefaces, with the first one selected. The texture
 * page is made from the remote texture list. The pick methods then push the font, alpha, texture
 * and input text to observers. Alpha and input-state calls also write into those page objects in
 * place, so the list itself is never re-emitted after loading.
 */
package com.bralerix.app.ui.ins.story.edit.font

import android.graphics.Typeface
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.app.ui.ins.story.edit.font.data.StoryTextureListItem
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import com.chartboost.heliumsdk.impl.ej2
import com.chartboost.heliumsdk.impl.jf5
import com.chartboost.heliumsdk.impl.lf5
import com.chartboost.heliumsdk.impl.ti2
import kotlinx.coroutines.launch

/** The story font panel's state; the editor applies its picks to the text layer being edited. */
class InsStoryFontViewModel : ViewModel() {

    private val _fontPageList = MutableLiveData<List<Any>>()
    val fontPageList: LiveData<List<Any>> = _fontPageList

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _fontStyle = MutableLiveData<lf5>()
    val fontStyle: LiveData<lf5> = _fontStyle

    private val _fontAlpha = MutableLiveData<Int>()
    val fontAlpha: LiveData<Int> = _fontAlpha

    private val _fontTexture = MutableLiveData<StoryTextureListItem>()
    val fontTexture: LiveData<StoryTextureListItem> = _fontTexture

    private val _inputText = MutableLiveData<String?>()
    val inputText: LiveData<String?> = _inputText

    /**
     * Layer whose pages are in _fontPageList; loadFontResource compares the incoming id against it
     * before rebuilding.
     */
    private var layerId: String? = null

    /** Fresh pages for another layer; the same layer keeps its pages. */
    fun loadFontResource(id: String?) {
        // A null id matches a null layerId once pages exist, so repeated null calls also skip
        // loading.
        if (id == layerId && _fontPageList.value != null) return
        layerId = id
        viewModelScope.launch {
            _loading.value = true
            // Each (title, typeface) pair becomes an lf5; only the first, Default, starts
            // selected.
            val fonts = FONTS.map { (title, typeface) -> lf5(title, typeface) }
            fonts.first().selected = true
            // Null sections or null item lists count as empty; each texture uses its resourceUrl,
            // falling back to thumbUrl when that is null.
            val textures = DataSetRemoteDataSource.getFontStyleResList(TEXTURE_KEY).sections.orEmpty()
                .flatMap { it.items.orEmpty() }
                .map { StoryTextureListItem(it.resourceUrl ?: it.thumbUrl) }
            _fontPageList.value = listOf(ti2(fonts, null), ej2(textures, 100))
            _loading.value = false
        }
    }

    fun setFontTexture(item: StoryTextureListItem) {
        _fontTexture.value = item
    }

    fun pickFontAlpha(alpha: Int) {
        // Unlike setFontAlpha, also writes the value into the first ej2 page held in the list;
        // with no list loaded yet only the LiveData changes.
        _fontPageList.value?.filterIsInstance<ej2>()?.firstOrNull()?.alpha = alpha
        _fontAlpha.value = alpha
    }

    fun setFontAlpha(alpha: Int) {
        _fontAlpha.value = alpha
    }

    fun setFontStyle(item: lf5) {
        _fontStyle.value = item
    }

    /** Changed (3) and applied (1) text goes to the layer; every state is kept on the style page. */
    fun setFontInputState(state: jf5) {
        _fontPageList.value?.filterIsInstance<ti2>()?.firstOrNull()?.setInputState(state)
        // Other state values leave inputText as it was.
        if (state.a() == 3 || state.a() == 1) {
            _inputText.value = state.b()
        }
    }

    private companion object {
        const val TEXTURE_KEY = "font_texture"
        val FONTS = listOf(
            "Default" to Typeface.DEFAULT,
            "Bold" to Typeface.DEFAULT_BOLD,
            "Serif" to Typeface.SERIF,
            "Sans" to Typeface.SANS_SERIF,
            "Mono" to Typeface.MONOSPACE
        )
    }
}
