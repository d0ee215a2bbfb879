/*
 * Dialog that lets the user reach LimitUnlockManager.targetCount watched ads, showing progress as
 * a row of checks and switching to a use-now button and a countdown once the target is met.
 * initViews wires clicks, draws the current state and registers the countdown listener; tapping
 * the unlock button either shows an ad at once or shows a loading overlay and sets adShowPending
 * so that adListener.r shows it later. The ad callback l records the watch and redraws. While
 * isShowingAd is true, timer and status events that would dismiss the dialog are ignored, and
 * onDestroy unregisters both listeners.
 */
package com.bralerix.app.ui.limit

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BindingDialogFragment
import com.chartboost.heliumsdk.impl.fe
import com.chartboost.heliumsdk.impl.i53
import com.chartboost.heliumsdk.impl.j53
import com.chartboost.heliumsdk.impl.VisibilityHelper
import com.chartboost.heliumsdk.impl.qs5
import com.chartboost.heliumsdk.impl.td1
import com.chartboost.heliumsdk.impl.vv1
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.limit.LimitCountDownTimer.Listener as LimitStatusListener
import com.synovik.inputmethod.databinding.DialogLimitUnlockBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.launch

class LimitUnlockDialogFragment : BindingDialogFragment<DialogLimitUnlockBinding>(), View.OnClickListener {

    /**
     * Copied once at construction; refreshData rewrites it in place, so its size fixes how many
     * checks appear.
     */
    private val mItems = LimitUnlockManager.getWatchProgress().toMutableList()
    private val mAdapter = LimitUnlockCheckAdapter()

    private var source: String? = null

    /**
     * Set only by setStep, when the next ad is the last one needed; it blocks dismissal by the
     * timer and by a mode-3 status until an ad callback clears it.
     */
    private var isShowingAd = false

    /**
     * True between a tap made while no ad was ready and the callback r that shows the ad.
     */
    private var adShowPending = false

    private val listener = object : LimitStatusListener {

        override fun onCountDown(content: String) {
            // The countdown text is only updated in mode 1; other modes leave it unchanged.
            if (LimitUnlockManager.lockedCache.mode == 1) {
                binding.tvCountDown.text = getString(R.string.limit_unlock_dialog_count_down, content)
            }
        }

        override fun onTimerFinished() {
            if (!isShowingAd) {
                dismissAllowingStateLoss()
            }
        }

        override fun onStateChanged(mode: Int): Boolean {
            // A mode-2 change that arrives during the final ad is not applied here but recorded
            // with setUnlockPending; the return value is false while the ad shows.
            if (isShowingAd && mode == 2) {
                LimitUnlockManager.setUnlockPending(true)
            }
            return !isShowingAd
        }
    }

    companion object {
        fun newInstance(spec: TrackSpec?): LimitUnlockDialogFragment {
            val args = bundleOf().apply {
                // With a null spec nothing is stored, and getTrackSpec later falls back to a fresh
                // TrackSpec.
                if (spec != null) {
                    qs5.b(this, spec)
                }
            }
            return LimitUnlockDialogFragment().apply {
                arguments = args
            }
        }
    }

    private fun getTrackSpec(): TrackSpec {
        val spec = arguments?.let { qs5.i(it) } ?: TrackSpec()
        i53.a.d(spec)
        return spec
    }

    override fun initViews() {
        // Read from the same bundle as the spec; onClick compares it with "subscription_page".
        source = arguments?.let { qs5.i(it) }?.getExtra("source")
        binding.run {
            rvCheckbox.run {
                adapter = mAdapter
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context).apply{
                    orientation = RecyclerView.HORIZONTAL
                }
            }

            tvContent.text = getString(R.string.limit_unlock_dialog_content, LimitUnlockManager.targetCount.toString())

            btnUnlockAd.setOnClickListener(this@LimitUnlockDialogFragment)
            btnUseNow.setOnClickListener(this@LimitUnlockDialogFragment)
            progressLoading.root.setOnClickListener(this@LimitUnlockDialogFragment)
            ivClose.setOnClickListener(this@LimitUnlockDialogFragment)
        }

        refreshViews()

        activity?.intent?.let { i53.a.f(it, getTrackSpec()) }

        // Already in mode 3 on open, so the dialog closes at once and never registers the
        // listener.
        if (LimitUnlockManager.lockedCache.mode == 3) {
            dismissAllowingStateLoss()
        } else {
            LimitUnlockManager.addListener(listener)
        }
    }

    override fun initObservers() {
        // Registered here and removed in onDestroy, so ad callbacks reach only a live dialog.
        j53.b.a(adListener)
        LimitUnlockManager.status.observe(this) {
            // Status values whose b() is null are ignored.
            val locked = it.b() ?: return@observe
            if (locked.mode == 3) {
                if (!isShowingAd) {
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogLimitUnlockBinding {
        return DialogLimitUnlockBinding.inflate(inflater, container, false)
    }

    private fun preloadAds() {
        vv1.a(this) {
            j53.b.f(requireActivity())
        }
    }

    /**
     * Example with targetCount 3: watchCount 0 shows the checks as first copied with the "get now"
     * label; 1 or 2 shows a label such as 2 of 3; 3 or more swaps to the use-now button and starts
     * the countdown.
     */
    private fun refreshViews() {
        if (LimitUnlockManager.lockedCache.watchCount == 0) {
            mAdapter.setData(mItems)
            binding.btnUnlockAd.setContent(getString(R.string.limit_unlock_get_now))
        } else if (LimitUnlockManager.lockedCache.watchCount < LimitUnlockManager.targetCount) {
            refreshData()
            mAdapter.setData(mItems)
            binding.btnUnlockAd.setContent(getString(R.string.limit_unlock_percent, LimitUnlockManager.lockedCache.watchCount, LimitUnlockManager.targetCount))
        } else {
            refreshData()
            mAdapter.setData(mItems)
            VisibilityHelper.a(binding.btnUnlockAd)
            VisibilityHelper.c(binding.btnUseNow)
            startCountDown()
            VisibilityHelper.b(binding.tvContent)
            binding.vShadow.setBackgroundResource(R.drawable.bg_btn_limit_locked_shadow)
            VisibilityHelper.c(binding.tvCountDown)
        }
    }

    private fun refreshData() {
        // Marks the first watchCount checks: with watchCount 2 and four items the result is true,
        // true, false, false.
        var tempIndex = LimitUnlockManager.lockedCache.watchCount
        mItems.forEachIndexed { index, _ ->
            mItems[index] = tempIndex > 0
            tempIndex --
        }
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.btn_unlock_ad -> {
                activity?.intent?.let { i53.a.h(it, getTrackSpec()) }
                showUnlockTaskAd()
            }

            R.id.btn_use_now -> {
                dismissAllowingStateLoss()
                // Coming from the subscription page, the host activity is closed as well.
                if (source == "subscription_page") {
                    requireActivity().finish()
                }
            }

            R.id.iv_close -> {
                dismissAllowingStateLoss()
                activity?.intent?.let { i53.a.e(it, getTrackSpec()) }
            }
        }
    }

    private fun showUnlockTaskAd() {
        // When c() is true the ad is shown right away; otherwise loading is shown and the show is
        // deferred to adListener.r.
        val rewardAdManager = j53.b
        if (rewardAdManager.c()) {
            setStep()
            rewardAdManager.h(requireActivity())
        } else {
            showUnlockTaskLoading()
            adShowPending = true
            rewardAdManager.f(requireActivity())
        }
    }

    private fun setStep() {
        // Example: targetCount 3 and watchCount 2 means this ad completes the target.
        if (LimitUnlockManager.lockedCache.watchCount + 1 == LimitUnlockManager.targetCount) {
            isShowingAd = true
        }
    }

    private fun showUnlockTaskLoading() {
        VisibilityHelper.a(binding.vShadow)
        binding.progressLoading.progressText.text = getString(R.string.loading)
        VisibilityHelper.c(binding.progressLoading.root)
    }

    private fun hideUnlockTaskLoading() {
        VisibilityHelper.c(binding.vShadow)
        VisibilityHelper.a(binding.progressLoading.root)
    }

    private fun onAdReward() {
        hideUnlockTaskLoading()
        LimitUnlockManager.onAdWatched()
        refreshViews()
        // The suspend call runs in the view's lifecycle scope, so it is cancelled if the view is
        // destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            LimitUnlockManager.increaseUnlockState()
        }
    }

    private val adListener = object : td1() {

        override fun r(oid: String) {
            // The flag is cleared first so a repeated callback does not show a second ad.
            if (adShowPending) {
                adShowPending = false
                setStep()
                j53.b.h(requireActivity())
                // Preloads only if more ads are needed after this one: targetCount 3, watchCount 0
                // gives 1 < 3, so it preloads.
                if (LimitUnlockManager.lockedCache.watchCount + 1 < LimitUnlockManager.targetCount) {
                    preloadAds()
                }
            }
        }

        override fun onAdLoadError(oid: String, errorMsg: String) {
            adShowPending = false
            isShowingAd = false
        }

        override fun n(oid: String) {
            super.n(oid)
            isShowingAd = false
        }

        override fun l(oid: String) {
            super.l(oid)
            // onAdReward runs while isShowingAd is still true, so a countdown started by
            // refreshViews cannot dismiss the dialog before the flag is cleared.
            onAdReward()
            isShowingAd = false
        }

    }

    private fun startCountDown() {
        LimitUnlockManager.startTimer(1, 86400000L, listener)
        activity?.intent?.let { i53.a.g(it, getTrackSpec()) }
        fe.a.b()
    }

    override fun dismissAllowingStateLoss() {
        // Unregisters before dismissing so no countdown callback touches a closed dialog.
        LimitUnlockManager.removeListener(listener)
        super.dismissAllowingStateLoss()
    }

    override fun onDestroy() {
        j53.b.g(adListener)
        LimitUnlockManager.removeListener(listener)

        // If the dialog is destroyed while the final ad is showing, the timer is asked to resume.
        if (isShowingAd) {
            LimitUnlockManager.resumeTimerIfNeeded()
        }
        super.onDestroy()
    }

}
