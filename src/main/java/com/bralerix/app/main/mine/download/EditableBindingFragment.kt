/*
 * Base fragment for pages whose items can be put into an edit (delete) mode by a host that acts as
 * EditManager. The host must call attachEditManager first; from then on the fragment registers
 * itself with that manager in each onResume and unregisters in each onPause, so only a resumed
 * page receives the host's toolbar actions. Subclasses supply confirmEdit and toEditStatus, and
 * confirmDelete shows a confirmation dialog whose delete button notifies the manager before
 * running the caller's callback.
 */
package com.bralerix.app.main.mine.download

import androidx.viewbinding.ViewBinding
import base.BindingFragment
import com.chartboost.heliumsdk.impl.EditManager
import com.chartboost.heliumsdk.impl.EditablePage
import com.bralerix.app.dialog.GeneralDialogFragment
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

abstract class EditableBindingFragment<Binding : ViewBinding> : BindingFragment<Binding>(), EditablePage {

    /**
     * Null until attachEditManager runs; while null, registration and onDeleteConfirmed do
     * nothing.
     */
    protected var editManager: EditManager? = null

    protected fun confirmDelete(
        onConfirm: () -> Unit,
        onDismiss: () -> Unit = {},
    ) {
        GeneralDialogFragment.Companion
            .setContent(getString(R.string.mine_download_edit_confirm))
            .setNegativeText(getString(R.string.dialog_cancel))
            .setNegativeClick()
            .setPositiveText(getString(R.string.action_delete))
            .setPositiveClick {
                // If the fragment was detached while the dialog was open, neither callback runs,
                // but true is still returned.
                if (!isAdded) return@setPositiveClick true
                // The manager is told first, so its own confirmEdit ends edit mode before
                // onConfirm runs.
                onDeleteConfirmed()
                onConfirm()
                return@setPositiveClick true
            }
            .setDismissListener(onDismiss)
            .build()
            .showAllowingStateLoss(childFragmentManager, "confirm")
    }

    protected fun onDeleteConfirmed() {
        editManager?.confirmEdit()
    }

    override fun onPause() {
        super.onPause()
        // Unregistering on pause keeps a hidden page from receiving toolbar actions.
        editManager?.unregisterEditor(this)
    }

    override fun onResume() {
        super.onResume()
        editManager?.registerEditor(this)
    }

    fun attachEditManager(manager: EditManager) {
        editManager = manager
    }

    abstract override fun confirmEdit()

    abstract override fun toEditStatus()
}
