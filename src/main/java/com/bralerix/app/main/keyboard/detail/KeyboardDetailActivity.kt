/*
 * Shows the detail page for one keyboard theme and switches its bottom control between unlock,
 * download, progress and apply as the view model reports state changes. initViews reads the theme
 * id, source and push flag from the intent, registers a local broadcast receiver and wires the
 * buttons. initObservers subscribes to the view model's LiveData and starts the detail fetch,
 * which reads themeId and so relies on initViews having run first. Download broadcasts go to the
 * view model, which feeds unlockState and downloadProgress back to the observers, while the i16
 * overrides let the unlock sheet, handed this activity, trigger unlock and apply.
 */
package com.bralerix.app.main.keyboard.detail

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import base.BindingActivity
import com.bumptech.glide.Glide
import com.chartboost.heliumsdk.impl.i16
import com.chartboost.heliumsdk.impl.iw1
import com.chartboost.heliumsdk.impl.k71
import com.chartboost.heliumsdk.impl.l55
import com.chartboost.heliumsdk.impl.lr4
import com.chartboost.heliumsdk.impl.my2
import com.chartboost.heliumsdk.impl.ny2
import com.chartboost.heliumsdk.impl.o03
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.oy2
import com.chartboost.heliumsdk.impl.p03
import com.chartboost.heliumsdk.impl.tz2
import com.chartboost.heliumsdk.impl.uk2
import com.chartboost.heliumsdk.impl.yc
import com.chartboost.heliumsdk.impl.yv2
import com.chartboost.heliumsdk.impl.z3
import com.bralerix.app.data.model.keyboard.KeyboardDetail
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.app.main.keyboard.unlock.binding.UnlockStyleFactory
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.synovik.inputmethod.databinding.ActivityKeyboardDetailBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import java.lang.ref.WeakReference

class KeyboardDetailActivity : BindingActivity<ActivityKeyboardDetailBinding>() , i16 {


    private val detailViewModel: KeyboardDetailViewModel by viewModels()

    /**
     * Set from the "has_push_route" extra; when true, a still-locked theme opens the unlock sheet
     * by itself once the detail loads, and my2.h is skipped in initViews.
     */
    private var hasPushTheme: Boolean = false


    /**
     * Ignores broadcasts once the activity is finishing and hands the whole intent to the view
     * model, which turns it into unlockState or downloadProgress updates.
     */
    inner class DownloadPackThemeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (isFinishing) return
            detailViewModel.handleDownload(intent)
        }
    }

    /**
     * Created at most once in bindReceiver; onDestroy checks isInitialized so it only unregisters
     * a receiver that was actually created.
     */
    private lateinit var mReceiver: DownloadPackThemeReceiver

    private var source: String = ""
    private var themeId: String = ""
    /**
     * Held weakly so this activity does not keep the sheet's listener alive; it stays null until
     * setResourceListener runs, and a cleared reference just skips the callback.
     */
    private var resourceDownloadListenerRef: WeakReference<lr4>? = null

    /**
     * Registered through LocalBroadcastManager, so only broadcasts sent with that same manager in
     * this process arrive; onDestroy unregisters it from the same application-context instance.
     */
    private fun bindReceiver() {
        val filter = IntentFilter()
        filter.addAction("com.kikatech.action.PACK_THEME_DOWNLOAD_STATUS_CHANGED")
        filter.addAction("com.kikatech.action.PACK_THEME_DOWNLOAD_PROGRESS_CHANGED")
        if (!this::mReceiver.isInitialized) {
            mReceiver = DownloadPackThemeReceiver()
        }
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(mReceiver, filter)
    }

    private fun finishActivity() {
        ny2.h(this)
        finish()
    }

    /**
     * Looks up the value stored under KEY_THEME_DETAIL_CACHE with a null default and passes it,
     * possibly null, to the fetch together with themeId.
     */
    private fun loadThemeDetail() {
        val detail = yv2.e(KEY_THEME_DETAIL_CACHE, null) as KeyboardDetail?
        detailViewModel.fetchThemeDetail(themeId, detail)
    }

    /**
     * Every show*Control method calls this first, so at most one of the unlock, download and apply
     * buttons or the progress bar is visible at a time.
     */
    private fun resetThemeControlPanel() {
        with(binding) {
            btnThemeUnlock.visibility = View.GONE
            btnThemeDownload.visibility = View.GONE
            btnThemeApply.visibility = View.GONE
            progressBar.root.visibility = View.GONE
        }
    }

    private fun showApplyControl() {
        resetThemeControlPanel()
        binding.btnThemeApply.visibility = View.VISIBLE
    }

    private fun showDownloadControl() {
        resetThemeControlPanel()
        binding.btnThemeDownload.visibility = View.VISIBLE
    }

    private fun showError() {
        stopLoading()
        binding.viewDetailStatus.setErrorVisible(true)
    }

    private fun showDownloadError() {
        showSnackBar(R.string.download_failed)
    }

    private fun showOnDownloadProgress(progress: Int) {
        binding.progressBar.progressDownload.progress = progress
        // The sheet's listener, if still alive, gets the same progress value as the bar.
        resourceDownloadListenerRef?.get()?.onProgress(progress)
    }

    private fun showOnStartDownload() {
        resetThemeControlPanel()
        binding.progressBar.root.visibility = View.VISIBLE

        resourceDownloadListenerRef?.get()?.onStartDownload()
    }

    private fun showOnThemeDownloaded() {
        showApplyControl()
        resourceDownloadListenerRef?.get()?.onDownloaded()
    }

    /**
     * The content layout is shown and loading stopped even when detail is null; only the text,
     * images and the show report depend on a non-null detail.
     */
    private fun showThemeDetail(detail: KeyboardDetail?) {
        binding.flContentLayout.visibility = View.VISIBLE
        stopLoading()
        if (detail != null) {
            with(binding) {
                tvAuthor.text = detail.authorName
                if (detail.authorAvatar.isNotEmpty()) {
                    Glide.with(this@KeyboardDetailActivity)
                        .load(detail.authorAvatar)
                        .placeholder(R.drawable.placeholder_avatar)
                        .circleCrop()
                        .into(imgThemeAvatar)
                }
                if (detail.previewImg.isNotEmpty()) {
                    Glide.with(this@KeyboardDetailActivity)
                        .load(detail.previewImg)
                        .placeholder(R.drawable.placeholder_theme_detail_preview)
                        .into(imgThemePreview)
                }
            }

            detailViewModel.reportDetailShow(intent)
        }
        // Reads unlockState at the moment the detail arrives, so if unlockState has not emitted
        // yet its value is null and no sheet opens.
        if (hasPushTheme) {
            // 1: the theme still has to be unlocked
            if (detailViewModel.unlockState.value == 1) {
                showUnlockDialog()
            }
        }
    }

    private fun showUnlockControl() {
        resetThemeControlPanel()
        with(binding.btnThemeUnlock) {
            isEnabled = true
            visibility = View.VISIBLE
        }
    }

    /**
     * Builds the unlock sheet with tracking parameters from the intent; the preview URL goes into
     * its arguments only when preview unlock is enabled, and may be null if no detail has loaded.
     */
    private fun showUnlockDialog() {
        val fragment = UnlockBottomSheetFragment.newInstance(this).apply {

            UnlockBottomSheetFragment.setTrackSpec(
                this,
                detailViewModel.buildKeyboardParams(intent)
            )
            if (UnlockStyleFactory.INSTANCE.isPreviewUnlockEnabled()) {
                // Reuses the sheet's existing arguments so values put by newInstance are kept, or
                // starts an empty Bundle if there are none.
                val options = this.arguments ?: Bundle()
                options.putString(
                    "extra_res_preview_url",
                    detailViewModel.themeInfoState.value?.date?.previewImg
                )
                arguments = options
            }
        }
        // showAllowingStateLoss lets the sheet appear even if the activity state has already been
        // saved.
        fragment.showAllowingStateLoss(supportFragmentManager, "UnlockSheetFragment")
    }

    private fun showLoading() {
        binding.viewDetailStatus.setLoadingVisible(true)
    }

    private fun stopLoading() {
        binding.viewDetailStatus.setLoadingVisible(false)
    }


    override fun getViewBinding(): ActivityKeyboardDetailBinding =
        ActivityKeyboardDetailBinding.inflate(layoutInflater, null, false)

    override fun initObservers() {
        // Observers are tied to this activity's lifecycle, so updates arriving while it is stopped
        // are held until it starts again.
        detailViewModel.themeInfoState.observe(this) {
            // 1: loading, 2: loaded, anything else: error
            when(it.state) {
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
        // The fetch starts after the detail observer is attached, so its loading and result states
        // reach showLoading and showThemeDetail.
        loadThemeDetail()
        detailViewModel.unlockState.observe(this) {
            // 1: locked, 2: needs download, 3: downloading, 4: download failed, 5: downloaded
            when(it) {
                1 -> {
                    showUnlockControl()
                }
                2 -> {
                    showDownloadControl()
                }
                3 -> {
                    showOnStartDownload()
                }
                // A failed download shows a snackbar and brings the download button back.
                4 -> {
                    showDownloadControl()
                    showDownloadError()
                }
                5 -> {
                    showOnThemeDownloaded()
                }
                else -> {
                    // Any value outside 1 to 5 falls back to showing the apply button.
                    showApplyControl()
                }
            }
        }

        detailViewModel.downloadProgress.observe(this) {
            showOnDownloadProgress(it)
        }

        detailViewModel.previewApplyState.observe(this) {
            // Does nothing until the view model supplies both a theme id and a source; then it
            // opens the tryout screen, reports the apply and finishes so back does not return
            // here.
            if (it.themeId != null && it.source != null) {
                yc.b(
                    this@KeyboardDetailActivity,
                    TryoutKeyboardActivity.newPackThemeIntent(
                        this@KeyboardDetailActivity,
                        it.themeId,
                        it.source
                    )
                )
                detailViewModel.reportApplied(intent)
                finish()
            }
        }

        // Back presses go through finishActivity, so ny2.h runs before finish just as it does for
        // the back image.
        onBackPressedDispatcher.addCallback {
            finishActivity()
        }
    }

    override fun initViews() {
        intent?.let {
            // source comes from uk2.q rather than the KEY_SOURCE extra directly; a missing theme
            // id becomes an empty string.
            source = uk2.q(it)
            themeId = it.getStringExtra(KEY_INTENT_THEME_ID).orEmpty()
            hasPushTheme = it.getBooleanExtra("has_push_route", false)
        }
        bindReceiver()
        binding.imgBack.setOnClickListener {
            finishActivity()
        }

        binding.btnThemeUnlock.setOnClickListener {
            showUnlockDialog()
            detailViewModel.reportUnlockClick(intent)
        }

        // The download button reports both an unlock click and a free unlock before any download
        // result is known.
        binding.btnThemeDownload.setOnClickListener {
            detailViewModel.downloadTheme()
            detailViewModel.reportUnlockClick(intent)
            detailViewModel.reportUnlockedForFree(intent)
        }

        binding.btnThemeApply.setOnClickListener {
            detailViewModel.applyThemePreview()
            detailViewModel.reportApplyClick(intent)
        }
        // Retry hides the error view and repeats the same fetch, including the cache lookup.
        binding.viewDetailStatus.retryListener = {
            binding.viewDetailStatus.setErrorVisible(false)
            loadThemeDetail()
        }
        binding.imgShare.setOnClickListener {
            l55.h(
                this,
                getString(R.string.theme_share_content)
            )
        }


        // my2.h runs only when this screen was not opened from a push route and uk2.u returns
        // false for the intent.
        if (!hasPushTheme && !uk2.u(intent)) {
            my2.h(this)
        }
    }


    /**
     * The receiver is removed before super.onDestroy so no broadcast reaches an activity that is
     * being torn down.
     */
    override fun onDestroy() {
        if (this::mReceiver.isInitialized) {
            LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(mReceiver)
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // When oh5.h() is true the ad container is passed to z3.a and the view model is told the
        // subscription changed; the calls after this block run on every resume.
        if (oh5.h()) {
            z3.a(binding.cardThemeAdContainer)
            detailViewModel.onSubscribeChange()
        }
        oy2.j(binding.cardThemeAdContainer, this)

        p03.f(this)
        tz2.f(this)

        o03.a().f(this)
        ny2.f(this)
        my2.f(this)
    }

    override fun setResourceListener(lr: lr4?) {
        // Wraps even a null listener, which clears any earlier one.
        resourceDownloadListenerRef = WeakReference(lr)
    }

    /**
     * Unlocks through the view model, whose unlockState change then moves the control panel on,
     * and reports the unlock with the launch intent.
     */
    override fun unlockResource() {
        detailViewModel.unlockTheme()
        detailViewModel.reportUnlocked(intent)
    }

    override fun getUnlockedTitle(): String = getString(R.string.unlock_keyboard_successfully)

    override fun applyResource() {
        detailViewModel.applyThemePreview()
    }

    override fun getResourcePage(): FragmentActivity = this

    override fun getEmbeddedAd(): k71 = o03.a()

    override fun getUnlockAd(): iw1 = p03

    companion object {
        private const val KEY_SOURCE = "key_source"
        private const val KEY_INTENT_THEME_ID = "theme_key"
        private const val KEY_THEME_DETAIL_CACHE = "theme_detail"

        /**
         * Stores source under "key_source" and sets "has_push_route" to false explicitly.
         */
        fun start(context: Context, source: String?, themeId: String) {
            val intent = Intent(context, KeyboardDetailActivity::class.java)
            intent.putExtra(KEY_SOURCE, source)
            intent.putExtra(KEY_INTENT_THEME_ID, themeId)
            intent.putExtra("has_push_route", false)
            context.startActivity(intent)
        }

        /**
         * Unlike start, stores source through uk2.c and omits "has_push_route", which initViews
         * then reads as false by default.
         */
        fun createIntent(context: Context, source: String, themeId: String): Intent {
            return Intent(context, KeyboardDetailActivity::class.java).apply {
                uk2.c(this, source)
                putExtra(KEY_INTENT_THEME_ID, themeId)
            }
        }
    }

}
