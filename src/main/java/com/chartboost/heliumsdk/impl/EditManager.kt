package com.chartboost.heliumsdk.impl

/** Holds the edit toolbar and forwards its actions to the page in front (the registered editor). */
interface EditManager {
    fun confirmEdit()

    fun registerEditor(editor: EditablePage)

    fun unregisterEditor(editor: EditablePage)
}
