/*
 * Shows one keyboard theme's preview card with a single action button that moves through unlock,
 * download, progress and apply as the detail view model's unlockState changes. initViews wires the
 * buttons and a layout listener. initObservers loads the detail and maps each LiveData state code
 * to a panel. onResume registers a local broadcast receiver that passes download status and
 * progress intents back to the view model, and progress and completion also reach a weakly held
 * listener set through setResourceListener. Once a preview apply state has both a theme id and a
 * source, the fragment starts the try-out activity and finishes its host.
 */
package com.bralerix.app.main.keyboard.slide

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import base.BindingFragment
import com.bumptech.glide.Glide
import com.chartboost.heliumsdk.impl.i16
import com.chartboost.heliumsdk.impl.iw1
import com.chartboost.heliumsdk.impl.k71
import com.chartboost.heliumsdk.impl.lr4
import com.chartboost.heliumsdk.impl.my2
import com.chartboost.heliumsdk.impl.o03
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.oy2
import com.chartboost.heliumsdk.impl.p03
import com.chartboost.heliumsdk.impl.VisibilityHelper
import com.chartboost.heliumsdk.impl.ScreenUtils
import com.chartboost.heliumsdk.impl.tz2
import com.chartboost.heliumsdk.impl.uk2
import com.chartboost.heliumsdk.impl.vv1
import com.chartboost.heliumsdk.impl.yc
import com.chartboost.heliumsdk.impl.yv2
import com.chartboost.heliumsdk.impl.z3
import com.google.android.material.snackbar.Snackbar
import com.bralerix.app.data.model.keyboard.KeyboardDetail
import com.bralerix.app.main.keyboard.detail.KeyboardDetailViewModel
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.synovik.inputmethod.databinding.FragmentKeyboardSlideBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import java.lang.ref.WeakReference

class KeyboardSlideFragment : BindingFragment<FragmentKeyboardSlideBinding>(), i16 {
    /**
     * Scoped to the host activity, so other fragments of that activity share it; only its isPaused
     * is read here.
     */
    private val viewModel by activityViewModels<KeyboardSlideViewModel>()
    /**
     * Scoped to this fragment, so each slide page keeps its own theme, download and unlock state.
     */
    private val detailViewModel by viewModels<KeyboardDetailViewModel>()

    /**
     * Set through setResourceListener; while it is unset or its target has been collected,
     * download callbacks are skipped.
     */
    private var resourceDownloadListenerRef: WeakReference<lr4>? = null

    /**
     * Non-null once bindReceiver has run; onDestroy unregisters it.
     */
    private var mReceiver: DownloadPackThemeReceiver? = null

    inner class DownloadPackThemeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The check is false both when the host is finishing and when the fragment is detached
            // (activity is null), so late broadcasts are dropped in either case.
            if (activity?.isFinishing == false) {
                detailViewModel.handleDownload(intent)
            }
        }
    }

    private fun bindReceiver() {
        val filter = IntentFilter()
        filter.addAction("com.kikatech.action.PACK_THEME_DOWNLOAD_STATUS_CHANGED")
        filter.addAction("com.kikatech.action.PACK_THEME_DOWNLOAD_PROGRESS_CHANGED")
        // Registered once: onResume runs again after every pause.
        if (null != mReceiver) return
        mReceiver = DownloadPackThemeReceiver()
        // Registered on the manager for the application context; onDestroy uses the same one to
        // unregister.
        activity?.let {
            LocalBroadcastManager.getInstance(it.applicationContext)
                .registerReceiver(mReceiver!!, filter)
        }
    }

    private var themeId: String = ""
    private val ratio = 1.36f

    override fun initViews() {
        arguments?.let {
            // A missing key and a null value passed to newInstance both leave themeId empty.
            themeId = it.getString("theme_key", "") ?: ""
        }

        binding.btnThemeUnlock.setOnClickListener {
            showUnlockDialog()
            detailViewModel.reportUnlockClick(activity?.intent)
        }
        // A download is reported both as an unlock click and as a free unlock.
        binding.btnThemeDownload.setOnClickListener {
            detailViewModel.downloadTheme()
            detailViewModel.reportUnlockClick(activity?.intent)
            detailViewModel.reportUnlockedForFree(activity?.intent)
        }
        binding.btnThemeApply.setOnClickListener {
            detailViewModel.applyThemePreview()
            detailViewModel.reportApplyClick(activity?.intent)
        }

        // Hides the error view before refetching, so the loading state emitted through
        // themeInfoState can show.
        binding.viewDetailStatus.retryListener = {
            binding.viewDetailStatus.setErrorVisible(false)
            loadThemeDetail()
        }
        // Runs the card sizing again whenever the ad container lays out, because the ad's height
        // feeds the vacancy in refreshThemeCardLayout; onDestroyView removes it.
        binding.adContainer.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        // realBinding is null once the view is gone, and then the work is skipped; posting to
        // imageCard defers it until after the current layout pass.
        realBinding?.imageCard?.post {
            vv1.a(this) {
                refreshThemeCardLayout()
            }
        }
    }

    override fun initObservers() {
        detailViewModel.themeInfoState.observe(viewLifecycleOwner) {
            // State 1 means loading, 2 carries the detail in date, and any other value shows the
            // retry error.
            when (it.state) {
                1 -> {
                    showLoading()
                }

                2 -> {
                    showThemeDetail(it.date)
                }

                else -> {
                    showError()
                }
            }
        }
        // Starts the fetch once the state observer is attached.
        loadThemeDetail()

        detailViewModel.unlockState.observe(viewLifecycleOwner) {
            // Codes 1 to 5 select unlock, download, progress, failed download (download button
            // again plus a snackbar) and downloaded; any other value shows apply.
            when (it) {
                1 -> showUnlockControl()
                2 -> showDownloadControl()
                3 -> showOnStartDownload()
                4 -> {
                    showDownloadControl()
                    showDownloadError()
                }
                5 -> showOnThemeDownloaded()
                else -> showApplyControl()
            }
        }

        detailViewModel.downloadProgress.observe(viewLifecycleOwner) {
            showOnDownloadProgress(it)
        }

        detailViewModel.previewApplyState.observe(viewLifecycleOwner) { state ->
            if (state.themeId != null && state.source != null) {
                val params = detailViewModel.buildKeyboardParams(activity?.intent)
                activity?.let {
                    yc.b(it, TryoutKeyboardActivity.newPackThemeIntent(it, state.themeId, state.source, params))
                }

                detailViewModel.reportApplied(activity?.intent)
                // The host activity is finished right after the try-out screen is launched and the
                // apply is reported.
                activity?.finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        bindReceiver()
        if (oh5.h()) {
            z3.a(binding.adContainer)
            detailViewModel.onSubscribeChange()
        }
        activity?.let {
            // showThemeDetail skips the ad when the detail arrives while the fragment is not
            // resumed, so it is requested here once data is loaded.
            if (detailViewModel.isDataLoaded()) {
                oy2.i(binding.adContainer, it, true)
            }
            my2.f(it)
            p03.f(it)
            tz2.f(it)
            o03.a().f(it)
            // The detail-show report and the follow-up call go out only while the activity-scoped
            // view model is not paused.
            if (!viewModel.isPaused()) {
                detailViewModel.reportDetailShow(activity?.intent)
                val intent = it.intent

                if (!uk2.u(intent)) {
                    my2.h(it)
                }
            }
        }
    }

    override fun onDestroyView() {
        // Uses realBinding because the binding may already be released here.
        realBinding?.adContainer?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Unregisters only a receiver that bindReceiver created, and only while a host activity is
        // still attached.
        mReceiver?.let {
            activity?.let { ap ->
                LocalBroadcastManager.getInstance(ap.applicationContext)
                    .unregisterReceiver(it)
            }
        }
        super.onDestroy()
    }

    // Narrows the preview card when the ad leaves too little vertical space for it.
    fun refreshThemeCardLayout() {
        // Returns early without a binding, or before imageCard has a height, because the margin
        // math below divides by cardHeight.
        if (null == realBinding) {
            return
        }
        val cardWidth = binding.imageCard.width
        val cardHeight = binding.imageCard.height
        if (0 == cardHeight) {
            return
        }
        val adHeight = binding.adContainer.height
        // vacancy is the scroll view height left after the card group, the ad and a
        // ScreenUtils.b(11) gap; a negative value means the content overflows. With no ad it stays
        // 0.
        val vacancy = if (adHeight > 0) {
            (binding.scrollView.height - binding.cardThemeGroup.height - adHeight - ScreenUtils.b(11)).toInt()
        } else {
            0
        }
        val cardLp = binding.imageCard.layoutParams as ViewGroup.MarginLayoutParams
        val cardMarginH = cardLp.marginStart
        // A new margin is computed only while the card still has zero margin and vacancy is
        // negative. An existing margin is kept while the ad has height, and an ad height of 0
        // resets the margin to 0.
        val margin = if (adHeight > 0) {
            if (0 == cardMarginH && vacancy < 0) {
                // contentHeight is the card height that would fit. Example: width 300, height 400,
                // vacancy -60 gives 340; 300/340 is below ratio, so the margin is (300 - 0.75*340
                // = 45)/2 + 2 = 24. With width 600, 600/340 ≈ 1.76 exceeds 1.36, so the margin is
                // (600 - 340*1.36 = 137)/2 + 2 = 70.
                val contentHeight = cardHeight + vacancy
                (if (cardWidth / contentHeight.toFloat() > ratio) {
                    (cardWidth - contentHeight * ratio).toInt()
                } else {
                    (cardWidth - cardWidth / cardHeight.toFloat() * contentHeight).toInt()
                }) / 2 + 2
            } else {
                cardMarginH
            }
        } else {
            0
        }
        // Reassigning layoutParams requests a new layout, which fires the global layout listener
        // again; writing only on a change keeps that from repeating.
        if (cardMarginH != margin) {
            cardLp.marginStart = margin
            cardLp.marginEnd = margin
            binding.imageCard.layoutParams = cardLp
        }
    }

    /**
     * Each show*Control helper and showOnStartDownload clear all four controls first, so at most
     * one control is visible afterwards.
     */
    private fun resetThemeControlPanel() {
        binding.btnThemeUnlock.visibility = View.GONE
        binding.btnThemeDownload.visibility = View.GONE
        binding.btnThemeApply.visibility = View.GONE
        binding.progressBar.root.visibility = View.GONE
    }

    private fun showApplyControl() {
        resetThemeControlPanel()
        binding.btnThemeApply.visibility = View.VISIBLE
    }

    private fun showUnlockControl() {
        resetThemeControlPanel()
        binding.btnThemeUnlock.isEnabled = true
        binding.btnThemeUnlock.visibility = View.VISIBLE
    }

    private fun showDownloadControl() {
        resetThemeControlPanel()
        binding.btnThemeDownload.visibility = View.VISIBLE
    }

    private fun showOnStartDownload() {
        resetThemeControlPanel()
        binding.progressBar.root.visibility = View.VISIBLE
        // Listener callbacks fire only while the weakly held listener can still be reached.
        resourceDownloadListenerRef?.get()?.onStartDownload()
    }

    private fun showDownloadError() {
        // Skipped when the view has already been released.
        realBinding?.let {
            Snackbar.make(it.root, R.string.download_failed, Snackbar.LENGTH_SHORT)
                .show()
        }
    }

    private fun showOnDownloadProgress(percent: Int) {
        // The same value goes unchanged to the progress bar and to the listener.
        binding.progressBar.progressDownload.progress = percent
        resourceDownloadListenerRef?.get()?.onProgress(percent)
    }

    private fun showOnThemeDownloaded() {
        // skin apply controller
        showApplyControl()
        resourceDownloadListenerRef?.get()?.onDownloaded()
    }

    private fun showLoading() {
        binding.viewDetailStatus.setLoadingVisible(true)
    }

    private fun showError() {
        stopLoading()
        binding.viewDetailStatus.setErrorVisible(true)
    }

    private fun stopLoading() {
        binding.viewDetailStatus.setLoadingVisible(false)
    }

    private fun showThemeDetail(keyboardDetail: KeyboardDetail?) {
        VisibilityHelper.c(binding.cardThemeGroup)
        stopLoading()
        keyboardDetail?.let {
            // The ad is requested here only when the fragment is resumed and attached; otherwise
            // onResume requests it once isDataLoaded is true.
            if (isResumed && activity != null) {
                oy2.i(binding.adContainer, requireActivity(), true)
            }
            // An empty previewImg leaves the image view unchanged, and a failed load shows the
            // same placeholder used while loading.
            if (it.previewImg.isNotEmpty()) {
                Glide.with(this)
                    .load(it.previewImg)
                    .placeholder(R.drawable.img_keyboard_placeholder)
                    .error(R.drawable.img_keyboard_placeholder)
                    .into(binding.imagePreview)
            }
        }
    }

    private fun loadThemeDetail() {
        // The stored detail, if any, is cast to KeyboardDetail and passed to the view model along
        // with themeId.
        val detail = yv2.e("theme_detail", null) as KeyboardDetail?
        detailViewModel.fetchThemeDetail(themeId, detail)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentKeyboardSlideBinding {
        return FragmentKeyboardSlideBinding.inflate(layoutInflater, null, false)
    }

    override fun unlockResource() {
        // Callback from the unlock sheet: the view model unlocks the theme and the unlock is
        // reported.
        detailViewModel.unlockTheme()
        detailViewModel.reportUnlocked(activity?.intent)
    }

    override fun applyResource() {
        detailViewModel.applyThemePreview()
    }

    override fun getResourcePage(): FragmentActivity = requireActivity()

    override fun setResourceListener(listener: lr4?) {
        // Wrapping a null listener gives a reference whose get() returns null, so callbacks are
        // skipped.
        resourceDownloadListenerRef = WeakReference<lr4>(listener)
    }

    override fun getUnlockAd(): iw1 = p03

    override fun getEmbeddedAd(): k71 = o03.a()

    override fun getUnlockedTitle(): String {
        return getString(R.string.unlock_keyboard_successfully)
    }

    private fun showUnlockDialog() {
        // This fragment is passed in as the sheet's host, and the sheet gets the same tracking
        // parameters used for the try-out launch.
        val unlockFragment = UnlockBottomSheetFragment.newInstance(this)
        UnlockBottomSheetFragment.setTrackSpec(
            unlockFragment,
            detailViewModel.buildKeyboardParams(activity?.intent)
        )
        unlockFragment.showAllowingStateLoss(parentFragmentManager, "UnlockSheetFragment")
    }

    companion object {
        /**
         * A null keyboardKey is stored as null and is read back as an empty themeId in initViews.
         */
        fun newInstance(keyboardKey: String?): KeyboardSlideFragment {
            val fragment = KeyboardSlideFragment()
            val args = Bundle()
            args.putString("theme_key", keyboardKey)
            fragment.arguments = args
            return fragment
        }
    }
}
