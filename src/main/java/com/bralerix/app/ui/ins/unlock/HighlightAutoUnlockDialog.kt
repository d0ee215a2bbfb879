/*
 * Specialises HighlightUnlockDialog so that a completed reward unlocks the detail view model's
 * selected items. Every dismissal is reported to the optional b14 listener after the base
 * dismissal runs.
 */
package com.bralerix.app.ui.ins.unlock

import android.content.DialogInterface
import com.chartboost.heliumsdk.impl.b14

/** Offered after every third locked icon picked: unlock them now. */
class HighlightAutoUnlockDialog : HighlightUnlockDialog() {

    private var dismissListener: b14? = null

    fun setDismissListener(listener: b14) {
        dismissListener = listener
    }

    override fun onUnlocked() = viewModel.unlockSelectItems()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.a()
    }

    companion object {
        fun newInstance() = HighlightAutoUnlockDialog()
    }
}
