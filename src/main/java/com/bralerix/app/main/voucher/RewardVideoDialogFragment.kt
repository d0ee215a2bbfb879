/*
 * Shows a dialog that grants energy for watching a rewarded video and turns stored energy into
 * vouchers. When the get button is tapped and f96.c() is true, f96.h is called with the activity
 * at once. Otherwise the progress view is shown, adShowPending is set and f96.f is called, so the
 * listener's r callback can call f96.h later. The listener's l callback credits the reward, raises
 * the next one and notifies the shared VoucherViewModel.
 */
package com.bralerix.app.main.voucher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels

import base.BindingDialogFragment

import com.chartboost.heliumsdk.impl.a
import com.chartboost.heliumsdk.impl.b
import com.chartboost.heliumsdk.impl.c
import com.chartboost.heliumsdk.impl.cf5
import com.chartboost.heliumsdk.impl.e
import com.chartboost.heliumsdk.impl.e96
import com.chartboost.heliumsdk.impl.f96
import com.chartboost.heliumsdk.impl.k
import com.chartboost.heliumsdk.impl.td1
import com.bralerix.app.track.TrackSpec
import com.synovik.inputmethod.databinding.DialogRewardVideoBinding

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class RewardVideoDialogFragment : BindingDialogFragment<DialogRewardVideoBinding>() {

    companion object {
        fun newInstance(pageName: String) = RewardVideoDialogFragment().apply {
            arguments = Bundle().apply {
                b(pageName)
            }
        }
    }

    private val viewModel: VoucherViewModel by activityViewModels()

    /**
     * Energy granted by the next video. It starts at 20 for each new dialog and grows by 10 per
     * credited video, capped at 50: 20, 30, 40, 50, 50.
     */
    private var watchReward = 20

    /**
     * Set only when a tap has to wait. r clears it before calling f96.h, so a repeated r callback
     * does not show twice.
     */
    private var adShowPending = false

    override fun initObservers() {
        f96.a(adListener)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogRewardVideoBinding {
        return DialogRewardVideoBinding.inflate(layoutInflater, container, false)
    }

    override fun initViews() {
        binding.ivClose.e(300) {
            dismissAllowingStateLoss()
        }
        binding.tvNo.e(300) {
            dismissAllowingStateLoss()
        }
        binding.tvGet.e(300) {
            activity?.let {
                if (f96.c()) {
                    f96.h(it)
                } else {
                    updateLoadingView(true)
                    adShowPending = true
                    f96.f(it)
                }
            }
        }
        binding.tvGet.text = getString(R.string.get_energy, watchReward)
        val trackSpec = TrackSpec()
        trackSpec.setPageName(pageName)
        e96.g(trackSpec)
    }

    override fun onDestroy() {
        super.onDestroy()
        f96.g(adListener)
    }

    override fun onResume() {
        super.onResume()
        // f96.f runs on every resume, not only after a tap.
        f96.f(requireActivity())
    }

    private val adListener = object : td1() {
        override fun l(oid: String) {
            super.l(oid)
            onUnlockedSuccessfully()
            updateLoadingView(false)
        }

        override fun n(oid: String) {
            super.n(oid)
            updateLoadingView(false)
        }

        override fun r(oid: String) {
            if (adShowPending) {
                adShowPending = false
                activity?.let {
                    f96.h(it)
                }
            }
        }

        override fun onAdLoadError(oid: String, errorMsg: String) {
            updateLoadingView(false)
        }
    }

    private fun onUnlockedSuccessfully() {
        // Example: stored energy 90 plus a reward of 20 gives 110, so energy is saved as 10 and
        // vouchers rise by one. Stored energy 60 plus 20 stays below 100, so only energy is saved,
        // as 80.
        var energyStored = cf5.c("energy_amount", 0)
        var voucherStored = cf5.c("voucher_amount", 0)
        val energyNow = energyStored + watchReward
        // Every 100 energy is converted into one voucher
        if (energyNow >= 100) {
            energyStored = energyNow - 100
            voucherStored += 1
            cf5.f("energy_amount", energyStored)
            cf5.f("voucher_amount", voucherStored)
        } else {
            energyStored = energyNow
            cf5.f("energy_amount", energyStored)
        }

        val trackSpec = TrackSpec()
        trackSpec.setPageName(pageName)
        trackSpec.putExtra("energy", watchReward.toString())
        e96.f(trackSpec)

        // Keeps the amount just granted for the label, so the label shows 20 while the button
        // already offers 30.
        val collected = watchReward
        watchReward = (watchReward + 10).coerceAtMost(50)
        // If realBinding is null, storage, tracking and the view model call still run, but no
        // views change.
        realBinding?.apply {
            topContainer.c()
            tvTop1.text = getString(R.string.collected_amount, collected)
            ivWatch.setImageResource(R.drawable.img_watch_video_2)
            tvGet.text = getString(R.string.get_energy, watchReward)
            progressContainer.a()
        }

        viewModel.notifyVoucherChanged()
    }

    private fun updateLoadingView(loading: Boolean) {
        realBinding?.progressContainer?.e(loading)
    }

    val pageName: String
        get() {
            // Returns an empty string when there are no arguments or k() yields null.
            return arguments?.k().orEmpty()
        }
}
