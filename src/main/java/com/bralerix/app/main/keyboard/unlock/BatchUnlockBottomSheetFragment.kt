/*
 * Shows a bottom sheet that unlocks resourceCount resources one at a time, each after an ad event,
 * and then offers to apply them all. adListener is registered on resourcePage's unlockAd in
 * initObservers and removed in onDestroyView. Its l callback drives onAResourceUnlocked, which
 * counts progress, updates the title, the button and BatchUnlockProgressAdapter, and passes the
 * index to resourcePage. adShowPending links a tap that had to start a load with the later r
 * callback, which then calls h.
 */
package com.bralerix.app.main.keyboard.unlock

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import base.BindingBottomSheetDialogFragment
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.VisibilityHelper
import com.chartboost.heliumsdk.impl.qs5
import com.chartboost.heliumsdk.impl.td1
import com.chartboost.heliumsdk.impl.tn
import com.chartboost.heliumsdk.impl.tr4
import com.chartboost.heliumsdk.impl.yc
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeActivity
import com.bralerix.recommend.RecommendTracker
import com.synovik.inputmethod.databinding.FragmentBatchUnlockSheetBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class BatchUnlockBottomSheetFragment : BindingBottomSheetDialogFragment<FragmentBatchUnlockSheetBinding>() {
    /**
     * Defaults to 1 until newInstance overrides it; it sets the adapter's item count and the
     * target that unlockedCount must reach.
     */
    private var resourceCount: Int = 1
    private var resourcePage: tn? = null
    private var unlockedCount: Int = 0
    private var batchUnlockProgressAdapter: BatchUnlockProgressAdapter? = null
    /**
     * True only between a tap that started a load and the next r or onAdLoadError callback.
     */
    private var adShowPending = false

    companion object BatchUnlockFragmentFactory {
        const val FRAG_TAG = "BatchUnlockFragment"

        fun newInstance(
            resourceOwner: tn,
            resCount: Int
        ): BatchUnlockBottomSheetFragment {
            return BatchUnlockBottomSheetFragment().apply {
                this.resourcePage = resourceOwner
                this.resourceCount = resCount
            }
        }
    }

    private val adListener = object : td1() {

        // Every l callback counts as one unlocked resource, whatever the oid.
        override fun l(oid: String) {
            super.l(oid)
            onAResourceUnlocked()
        }

        override fun onAdLoadError(oid: String, errorMsg: String) {
            adShowPending = false
            VisibilityHelper.b(binding.progressLoading.root)
        }

        override fun r(oid: String) {
            // Only a load that the button requested leads to h; other r callbacks do nothing.
            if (adShowPending) {
                adShowPending = false
                resourcePage?.unlockAd?.h(requireActivity())
                VisibilityHelper.b(binding.progressLoading.root)
            }
        }
    }

    private fun onAResourceUnlocked() {
        // The pre-increment counts this unlock first: with resourceCount 3, the first unlock makes
        // unlockedCount 1, so the button reads 1/3 and the title shows 2 remaining. The third
        // unlock reaches 3 and takes the else branch.
        if (++unlockedCount < resourceCount) {
            binding.btnUnlockAd.setContent("${unlockedCount}/${resourceCount}")
            binding.tvUnlockTitle.text = getString(R.string.ads_unlock_icon,
                (resourceCount - unlockedCount))
        } else {
            binding.tvUnlockTitle.text = getString(R.string.batch_unlock_icon_successfully,
                resourceCount)
            VisibilityHelper.a(binding.llUnlockContent)
            VisibilityHelper.c(binding.btnApply)
        }
        batchUnlockProgressAdapter?.setDoneCount(unlockedCount)
        RecommendTracker.trackUnlocked()
        // Passes the zero-based index of the resource just unlocked, so the first unlock sends 0.
        resourcePage?.batchUnlockResource(unlockedCount - 1)
    }

    private fun showUnlockTaskLoading() {
        binding.progressLoading.progressText.text = getString(R.string.loading)
        VisibilityHelper.c(binding.progressLoading.root)
    }

    override fun initObservers() {
        resourcePage?.unlockAd?.a(adListener)
        resourcePage?.embeddedAd?.j(binding.cardUnlockAd, requireActivity())
        binding.llUnlockVip.setOnClickListener {
            val trackSpec = resourcePage?.buildVipTrackSpec() ?: TrackSpec()
            trackSpec.putExtra("source", "rs_unlock_popup")
            val intent = SubscribeActivity.createIntent(requireActivity(), trackSpec)
            qs5.a(intent, trackSpec)
            yc.c(this, intent)
        }
        binding.btnUnlockAd.setOnClickListener {
            resourcePage?.unlockAd?.let {
                // When c() is true, h is called at once. Otherwise the loading overlay is shown
                // and f starts a request, which adListener.r finishes.
                if (it.c()) {
                    it.h(requireActivity())
                } else {
                    showUnlockTaskLoading()
                    adShowPending = true
                    it.f(requireActivity())
                }
                activity?.intent?.let { intent ->
                    tr4.o(intent, resourcePage?.buildVipTrackSpec()
                        ?: TrackSpec())
                }
            }
        }
        binding.btnApply.setOnClickListener {
            resourcePage?.batchApplyResource()
            // Dismisses right after batchApplyResource, then reports the apply with the number
            // unlocked so far.
            dismissAllowingStateLoss()
            activity?.intent?.let { intent ->
                val trackSpec = resourcePage?.buildVipTrackSpec()
                    ?: TrackSpec()
                qs5.c(trackSpec, Lock.VIDEO, false, unlockedCount)
                tr4.m(intent, trackSpec)
            }
        }
    }

    override fun initViews() {
        binding.tvUnlockTitle.text = getString(R.string.ads_unlock_icon, resourceCount)
        batchUnlockProgressAdapter = BatchUnlockProgressAdapter(resourceCount)
        binding.unlockProgressRV.adapter = batchUnlockProgressAdapter
        binding.unlockProgressRV.setHasFixedSize(false)
        // btnApply gets VisibilityHelper.a here and VisibilityHelper.c only once every resource is
        // unlocked.
        VisibilityHelper.a(binding.btnApply)
        activity?.intent?.let { intent ->
            tr4.n(intent, resourcePage?.buildVipTrackSpec() ?: TrackSpec())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.KeyboardUnlockDialog)
    }

    override fun onDestroyView() {
        // Removes the listener added in initObservers, because its callbacks touch the binding of
        // this view.
        resourcePage?.unlockAd?.g(adListener)
        super.onDestroyView()
    }
    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from SubscribeActivity opened by llUnlockVip,
        // so the sheet closes whenever oh5.k() is true at that point.
        if (oh5.k()) {
            dismissAllowingStateLoss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Notifies resourcePage on every dismissal, whether from the apply button, onResume or the
        // user.
        resourcePage?.onUnlockDismissed()
        super.onDismiss(dialog)
    }
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentBatchUnlockSheetBinding.inflate(inflater, container, false)
}
