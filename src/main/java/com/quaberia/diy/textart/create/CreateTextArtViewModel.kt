/*
 * Holds the state of a text-art editor screen, where the art is a grid of letters either created
 * fresh or loaded by key. attach stores the key and tracking values and starts fetchData, which
 * fills textArtResource, hasCreateTextArt and textArtExtra and then publishes drawInfo and
 * textArtInfo. saveTextArt runs prepareDiyTextArtResource and then saveDiyTextArtResource, which
 * both work on that same shared resource before posting saveResult. replaceTemplate only records
 * its key once fetchData has set textArtExtra, because before that the extra is null.
 */
package com.quaberia.diy.textart.create

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.lt
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.qs5
import com.chartboost.heliumsdk.impl.s11
import com.quaberia.diy.textart.model.create.DiyTextArtContent
import com.quaberia.diy.textart.model.create.DiyTextArtExtra
import com.quaberia.diy.textart.model.create.DiyTextArtInfo
import com.quaberia.diy.textart.model.create.TextArtDrawInfo
import com.quaberia.diy.textart.model.create.TextArtLetter
import com.quaberia.diy.textart.model.template.TextArtTemplateItem
import com.bralerix.app.track.TrackSpec
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CreateTextArtViewModel : ViewModel() {

    private val _drawInfo = MutableLiveData<TextArtDrawInfo>()
    val drawInfo: LiveData<TextArtDrawInfo> = _drawInfo

    private val _saveResult = MutableLiveData<Boolean>()
    val saveResult: LiveData<Boolean> = _saveResult

    private val _deleteItemResult = MutableLiveData<Boolean>()
    val deleteItemResult: LiveData<Boolean> = _deleteItemResult

    private val _textArtInfo = MutableLiveData<DiyTextArtInfo>()
    val textArtInfo: LiveData<DiyTextArtInfo> = _textArtInfo

    /**
     * [_textKey] 主键
     * [textArtResource] 精灵资源
     * [hasCreateTextArt] true:创建，false:编辑
     */
    private var _textKey: String = ""
    private var textArtResource: DiyTextArtContent? = null
    private var hasCreateTextArt = false

    private var reportPageName = ""
    private var reportSource = ""

    // for template
    private var textArtExtra: DiyTextArtExtra? = null

    val textKey: String
        get() = _textKey

    /**
     * True only when oh5.k() is false, a resource is loaded and its lock field equals 1, so it
     * stays false before fetchData finishes.
     */
    val hasUnlock: Boolean
        get() = !oh5.k()
                && textArtResource != null
                && textArtResource!!.lock == 1

    /**
     * Builds an 8 by 8 grid, which is 64 blank letters, each using the same placeholder as both
     * content and default text.
     */
    private fun createDefaultDrawInfo(): TextArtDrawInfo {
        val defaultText = "⬜"
        val defaultLetter = (0 until 8 * 8).map { TextArtLetter(0, defaultText, defaultText) }
        return TextArtDrawInfo(8, defaultLetter)
    }

    /**
     * A random UUID becomes the key, and the same timestamp is used as both create time and update
     * time.
     */
    private fun createNewTextArt(): DiyTextArtContent {
        val key = UUID.randomUUID().toString() //默认就是主键
        val time = System.currentTimeMillis()
        val model = DiyTextArtContent(key, "", "", time, time, 1, DiyTextArtExtra.empty())
        if (lt.g) Log.i(TAG, "createNewTextArt: textArt: $model")
        return model
    }

    /**
     * 创建或更新必须统一改用此方法来生成请求或本地保存的数据
     */
    private fun prepareDiyTextArtResource(
        content: List<TextArtLetter>?,
        spanCount: Int
    ) {
        // Falls back to a new resource if nothing was loaded, so a save made before fetchData
        // completes still has data to write.
        val diyTextArtContent = textArtResource ?: createNewTextArt()

        diyTextArtContent.content = generateTextArtContent(content, spanCount)
        val time = System.currentTimeMillis()
        // The create time is refreshed only on the create path, while the update time changes on
        // every save.
        if (hasCreateTextArt) diyTextArtContent.createTime = time
        diyTextArtContent.updateTime = time

        // extra
        val history = content.toHistoryTextList()
        // textArtExtra still holds the extra read in fetchData, and replaceTemplate may have
        // changed its templateKey since then.
        val templateKey = textArtExtra?.templateKey ?: ""
        diyTextArtContent.extra = DiyTextArtExtra(spanCount, history, templateKey)
        textArtResource = diyTextArtContent
    }

    private fun generateTextArtContent(
        content: List<TextArtLetter>?,
        spanCount: Int
    ): String {
        if (content.isNullOrEmpty()) return ""
        val builder = StringBuilder()
        // With spanCount 8 and 64 letters, a newline follows indexes 7, 15 and so on up to 55,
        // giving 7 line breaks and none after the last letter.
        content.forEachIndexed { index, it ->
            val text = if (it.hasDefault) {
                it.defaultText
            } else {
                // An empty content falls back to the letter's default text, so no cell is ever
                // left blank in the output.
                it.content.ifEmpty { it.defaultText }
            }
            builder.append(text)
            if (index != content.lastIndex && (index + 1) % spanCount == 0) builder.append("\n")
        }
        val textArtContent = builder.toString()
        if (lt.g) Log.i(TAG, "saveTextArt: content: $textArtContent")
        return textArtContent
    }

    private fun resetDrawInfo(): TextArtDrawInfo {
        // With no resource it returns the default grid. Otherwise it rebuilds the letters from the
        // saved history using the saved span count.
        val textArtResource = textArtResource ?: return createDefaultDrawInfo()
        val spanCount = textArtResource.extra.spanCount
        val letters = textArtResource.extra.history.toTextArtLetters()
        if (lt.g) Log.i(
            TAG,
            "resetDrawInfo: spanCount: $spanCount , letters.size: ${letters.size}"
        )
        return TextArtDrawInfo(spanCount, letters)
    }

    /**
     * 创建或更新精灵资源
     */
    private suspend fun saveDiyTextArtResource(): Int {
        // Returns -1 when there is nothing to save. Otherwise it calls s11.u when editing and
        // s11.o when creating, and returns that call's code.
        val textArtResource = textArtResource ?: return -1
        val errorCode = if (!hasCreateTextArt) {
            s11.u(textArtResource)
        } else {
            s11.o(textArtResource)
        }
        if (lt.g) Log.i(TAG, "saveDiyTextArtResource: errorCode: $errorCode")
        return errorCode
    }

    private fun List<TextArtLetter>?.toHistoryTextList(): List<String> {
        if (this.isNullOrEmpty()) return emptyList()
        return this.map { it.content }
    }

    private fun List<String>?.toTextArtLetters(): List<TextArtLetter> {
        if (this.isNullOrEmpty()) return emptyList()
        return this.map { TextArtLetter(0, it, "⬜") }
    }

    /**
     * Must be called for the screen to load anything, because fetchData only runs from here.
     */
    fun attach(key: String, track: TrackSpec) {
        this._textKey = key
        reportPageName = track.pageName
        reportSource = qs5.g(track)
        fetchData()
    }

    fun buildReportTrackSpec(): TrackSpec {
        return TrackSpec().apply {
            val spec = this
            spec.pageName = reportPageName
        }
    }

    /**
     * Shows the template's letters right away, but the template key is stored only if textArtExtra
     * is not null.
     */
    fun replaceTemplate(option: TextArtTemplateItem) {
        textArtExtra?.templateKey = option.key
        val options = option.list.map { TextArtLetter(0, it, "⬜") }
        val drawInfo = TextArtDrawInfo(option.spanCount, options)
        _drawInfo.value = drawInfo
    }

    /**
     * 首先获取数据，如果没有精灵内容则新建
     */
    private fun fetchData() {
        viewModelScope.launch {
            if (textKey.isNullOrEmpty()) {
                textArtResource = createNewTextArt()
                hasCreateTextArt = true
            } else {
                // If s11.s returns null, the key below becomes empty and resetDrawInfo falls back
                // to the default grid, while hasCreateTextArt stays false.
                textArtResource = s11.s(textKey)
                hasCreateTextArt = false
            }
            // Copies the resolved key back so that deleteItem and later saves use the generated
            // UUID on the create path.
            this@CreateTextArtViewModel._textKey = textArtResource?.key ?: ""
            _drawInfo.value = if (hasCreateTextArt) {
                createDefaultDrawInfo()
            } else {
                resetDrawInfo()
            }

            // for template
            textArtExtra = textArtResource?.extra
            val templateKey = textArtExtra?.templateKey ?: ""
            val info = DiyTextArtInfo(hasCreateTextArt, templateKey)
            _textArtInfo.value = info

            if (lt.g) {
                Log.i(
                    TAG,
                    "fetchData: hasCreateTextArt = $hasCreateTextArt , textKey = $textKey , templateKey: $templateKey"
                )
            }
        }
    }

    fun deleteItem() {
        viewModelScope.launch {
            val errorCode = s11.f(textKey)
            // Only an error code of 1 counts as success, and the same rule applies to saveResult.
            val result = errorCode == 1
            _deleteItemResult.value = result
            if (lt.g) Log.i(TAG, "deleteItem: errorCode: $errorCode")
        }
    }

    fun saveTextArt(content: List<TextArtLetter>, spanCount: Int) {
        viewModelScope.launch {
            // 更新请求数据
            prepareDiyTextArtResource(content, spanCount)

            // 保存数据
            val errorCode = saveDiyTextArtResource()

            // s11.r() runs only after a new art is saved while oh5.k() is true.
            if (hasCreateTextArt && oh5.k()) {
                s11.r()
            }

            // The result is held back by SAVE_DELAY_DURATION, which is 1300 ms, before observers
            // see it.
            delay(SAVE_DELAY_DURATION)
            _saveResult.value = errorCode == 1
        }
    }

    companion object {
        private const val TAG = "TA/CreateTextArtViewModel"

        /**
         * 保存延迟，展示结果
         */
        private const val SAVE_DELAY_DURATION = 1300L
    }
}
