/*
 * Ties one dialog to the shared l72.b flow: its listener is registered in initViews and removed in
 * onDestroy. Tapping unlock calls l72.b.h at once when l72.b.c() is true; otherwise it starts
 * l72.b.f with a spinner and waits for the r callback. A load error clears the wait and shows a
 * network error. The n callback runs onUnlocked and closes the dialog only when a() is true. The
 * view model belongs to the activity, so subclasses act on the page's own detail state.
 */
package com.bralerix.app.ui.ins.unlock

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import base.BindingDialogFragment
import com.bralerix.app.ui.ins.details.HighlightDetailViewModel
import com.chartboost.heliumsdk.impl.a3
import com.chartboost.heliumsdk.impl.l72
import com.chartboost.heliumsdk.impl.td1
import com.synovik.inputmethod.databinding.DialogHighlightUnlockBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** Watch an ad to unlock the picked locked icons; what follows the reward is the subclass's. */
abstract class HighlightUnlockDialog : BindingDialogFragment<DialogHighlightUnlockBinding>() {

    protected val viewModel by activityViewModels<HighlightDetailViewModel>()
    /**
     * Set only by an unlock tap, so an r callback that arrives without one is ignored.
     */
    private var showPending = false

    protected abstract fun onUnlocked()

    private val adListener = object : td1() {
        override fun r(oid: String) {
            if (showPending) {
                showPending = false
                realBinding?.progressBar?.isVisible = false
                l72.b.h(requireActivity())
            }
        }

        override fun onAdLoadError(oid: String, errorMsg: String) {
            showPending = false
            realBinding?.progressBar?.isVisible = false
            a3.e(requireActivity(), R.string.network_error)
        }

        override fun n(oid: String) {
            super.n(oid)
            if (a()) {
                onUnlocked()
                dismissAllowingStateLoss()
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DialogHighlightUnlockBinding.inflate(inflater, container, false)

    override fun initViews() {
        super.initViews()
        l72.b.a(adListener)
        binding.tvCancel.setOnClickListener { dismissAllowingStateLoss() }
        binding.tvUnlock.setOnClickListener {
            if (l72.b.c()) {
                l72.b.h(requireActivity())
            } else {
                showPending = true
                binding.progressBar.isVisible = true
                l72.b.f(requireActivity())
            }
        }
    }

    override fun onDestroy() {
        l72.b.g(adListener)
        super.onDestroy()
    }
}
