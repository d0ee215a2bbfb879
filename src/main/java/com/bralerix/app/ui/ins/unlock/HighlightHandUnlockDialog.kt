package com.bralerix.app.ui.ins.unlock

/** Shown when saving picked icons that are still locked: unlock them and save. */
class HighlightHandUnlockDialog : HighlightUnlockDialog() {

    override fun onUnlocked() = viewModel.unlockAndSaveAll()

    companion object {
        fun newInstance() = HighlightHandUnlockDialog()
    }
}
