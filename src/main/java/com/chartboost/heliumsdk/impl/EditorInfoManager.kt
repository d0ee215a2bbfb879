/*
 * One shared instance reports the editor info of the field being typed into, or null when there is
 * no LatinIME instance or no input.
 */
package com.chartboost.heliumsdk.impl

import android.view.inputmethod.EditorInfo
import com.android.inputmethod.latin.LatinIME

/** The field the keyboard types into. */
class EditorInfoManager private constructor() {
    fun getCurrentEditorInfo(): EditorInfo? = LatinIME.getInstance()?.currentInputEditorInfo

    companion object {
        private val instance = EditorInfoManager()

        @JvmStatic
        fun getInstance(): EditorInfoManager = instance
    }
}
