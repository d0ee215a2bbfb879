package com.chartboost.heliumsdk.impl

import com.quaberia.diy.textart.model.option.TextArtOption

/** A text-art element page, told which element is now picked. */
interface h24 {
    fun onSelectOptions(option: TextArtOption)
}
