package com.chartboost.heliumsdk.impl

/** The story font panel's style page: the fonts, the chosen one and the text input's state. */
class ti2(val fonts: List<lf5>, private var inputState: jf5?) {
    fun c(): jf5? = inputState

    fun d(): lf5? = fonts.firstOrNull { it.selected }

    fun setInputState(state: jf5) {
        inputState = state
    }

    fun select(font: lf5) {
        fonts.forEach { it.selected = it === font }
    }
}
