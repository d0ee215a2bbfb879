/*
 * Bridges the text-art editor and its pages, which share one instance scoped to the activity: the
 * activity posts the art info, and the pages post the picked template and element. Each LiveData
 * keeps its latest value, so a page created later still sees the current choice, either by
 * observing it or by reading value.
 */
package com.quaberia.diy.textart.create

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quaberia.diy.textart.model.create.DiyTextArtInfo
import com.quaberia.diy.textart.model.option.TextArtOption
import com.quaberia.diy.textart.model.template.TextArtTemplateItem

/**
 * What the text-art editor shares with its template and element pages: the text art being made,
 * the template picked and the element picked.
 */
class TextArtSharedViewModel : ViewModel() {
    /**
     * Readable without observing; it is set together with textArtInfo.
     */
    var createInfo: DiyTextArtInfo? = null
        private set

    private val _textArtInfo = MutableLiveData<DiyTextArtInfo>()
    val textArtInfo: LiveData<DiyTextArtInfo> = _textArtInfo

    private val _invokeTemplate = MutableLiveData<TextArtTemplateItem>()
    val invokeTemplate: LiveData<TextArtTemplateItem> = _invokeTemplate

    /**
     * Like the other setters it assigns value, so it must be called on the main thread.
     */
    fun setTextArtInfo(info: DiyTextArtInfo) {
        createInfo = info
        _textArtInfo.value = info
    }

    fun selectTemplate(item: TextArtTemplateItem) {
        _invokeTemplate.value = item
    }

    private val _invokeOption = MutableLiveData<TextArtOption>()
    val invokeOption: LiveData<TextArtOption> = _invokeOption

    fun selectOption(option: TextArtOption) {
        _invokeOption.value = option
    }
}
