/*
 * Shows one wallpaper passed in through the launching intent, lets the user unlock or download it,
 * and then opens a set-as sheet to apply it. The view model holds the wallpaper and its status,
 * and the activity observes its LiveData to switch the loading and error views, the Glide preview,
 * the live wallpaper layout and the unlock, apply and progress views. Tapping the unlock button
 * goes to the view model, which can emit unlockEvent back here to start the ad wait. The
 * listener's callbacks then end or cancel that wait. A "wallpaper_set" fragment result reports the
 * apply and closes the screen.
 */
package com.bralerix.app.ui.wallpaper.detail

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import androidx.activity.viewModels
import base.BindingActivity
import com.bumptech.glide.Glide
import com.chartboost.heliumsdk.impl.a3
import com.chartboost.heliumsdk.impl.a86
import com.chartboost.heliumsdk.impl.gb6
import com.chartboost.heliumsdk.impl.ia6
import com.chartboost.heliumsdk.impl.ja6
import com.chartboost.heliumsdk.impl.k75
import com.chartboost.heliumsdk.impl.na6
import com.chartboost.heliumsdk.impl.VisibilityHelper
import com.chartboost.heliumsdk.impl.qs5
import com.chartboost.heliumsdk.impl.td1
import com.chartboost.heliumsdk.impl.ua6
import com.chartboost.heliumsdk.impl.ya6
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.ui.wallpaper.module.Wallpaper
import com.bralerix.app.ui.wallpaper.set.WallpaperSetAsFragment
import com.synovik.inputmethod.databinding.ActivityWallpaperDetailNewBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class WallpaperDetailNewActivity : BindingActivity<ActivityWallpaperDetailNewBinding>() {

    private val viewModel by viewModels<WallpaperDetailNewViewModel> { a86.d(this) }

    private fun initWallpaper() {
        // If the extra is missing, initialize is never called, and onResume calls this again on
        // each resume while wallpaperRes is still null.
        intent.getParcelableExtra<Wallpaper>(EXTRA_WALLPAPER)?.let {
            viewModel.initialize(it)
        }
    }

    /**
     * Registered in initObservers and removed in onDestroy. Its three overrides route to
     * onUnlockEnd with the value of a(), to onUnlockError, and to onUnloadAdLoaded.
     */
    private val adListener = object : td1() {
        override fun n(oid: String) {
            super.n(oid)
            onUnlockEnd(a())
        }

        override fun onAdLoadError(oid: String, errorMsg: String) {
            super.onAdLoadError(oid, errorMsg)
            onUnlockError()
        }

        override fun r(oid: String) {
            super.r(oid)
            onUnloadAdLoaded()
        }
    }

    override fun finish() {
        ja6.b.h(this)
        super.finish()
    }

    override fun initObservers() {
        gb6.b.a(adListener)
        viewModel.initializing.observe(this) {
            binding.statusView.setLoadingVisible(it)
        }
        viewModel.isError.observe(this) {
            binding.statusView.setErrorVisible(it)
            // The retry listener is set again on every isError emission. Retrying re-reads the
            // same intent extra.
            binding.statusView.retryListener = { initWallpaper() }
        }
        viewModel.profileWallpaper.observe(this) {
            // Glide's thumbnail request loads thumbUrl alongside the full imageUrl and shows it
            // until the full image is ready.
            Glide.with(binding.ivPreview)
                .load(it.content.imageUrl)
                .thumbnail(Glide.with(binding.ivPreview).load(it.thumbUrl))
                .centerCrop()
                .into(binding.ivPreview)
        }
        viewModel.previewWallpaper.observe(this) {
            binding.wallpaperLayout.setData(it)
            // The static preview stays over the layout for 300 ms after the data is set, and only
            // then is it removed from layout.
            binding.ivPreview.postDelayed({ binding.ivPreview.visibility = View.GONE }, 300L)
        }

        viewModel.wallpaperStatus.observe(this) { state ->
            binding.btnApply.visibility = View.GONE
            binding.btnUnlock.visibility = View.GONE
            binding.progressBar.root.visibility = View.GONE
            when (state) {
                STATUS_FREE -> binding.btnUnlock.visibility = View.VISIBLE
                STATUS_LOCK -> binding.btnUnlock.visibility = View.VISIBLE
                STATUS_DOWNLOADING -> setDownloadingStatusView()
                STATUS_DOWNLOADED -> binding.btnApply.visibility = View.VISIBLE
            }
            // Only STATUS_LOCK gives false here. For example, state 4 shows btnApply and still
            // sets the hidden unlock button to the download label.
            updateUnlockButton(state != STATUS_LOCK)
        }

        viewModel.unlockEvent.observe(this) {
            onStartUnlock()
        }

        // Download progress
        viewModel.downloadProgress.observe(this) { percent ->
            updateDownloadProgress(percent)
        }

        // The result comes from the fragment manager under "wallpaper_set". The target is null
        // when the bundle has no "target" string.
        supportFragmentManager.setFragmentResultListener(
            "wallpaper_set",
            this
        ) { _, bundle ->
            val successTarget = bundle.getString("target")
            viewModel.reportDetailApply(successTarget)
            finish()
        }
    }

    /**
     * When c() returns false, the progress view gets the loading text and the view model is marked
     * as waiting before f(this) is called.
     */
    private fun onStartUnlock() {
        val adManager = gb6.b
        if (adManager.c()) {
            adManager.h(this)
        } else {
            VisibilityHelper.a(binding.btnUnlock)
            binding.progressBar.progressText.text = getString(R.string.loading)
            VisibilityHelper.c(binding.progressBar.root)
            viewModel.waitUnlockAd()
            adManager.f(this)
        }
    }

    private fun onUnlockEnd(success: Boolean) {
        // realBinding may be null. In that case only the view model steps below run. On success
        // the apply button replaces the unlock button; on failure the unlock button comes back.
        realBinding?.run {
            btnUnlock.visibility = if (!success) View.VISIBLE else View.GONE
            btnApply.visibility = if (!success) View.GONE else View.VISIBLE
            VisibilityHelper.a(progressBar.root)
        }
        viewModel.closeWaitUnlockAd()
        if (success) {
            viewModel.unlock()
        }
    }

    private fun onUnlockError() {
        // Errors that arrive while no wait is pending change nothing.
        if (viewModel.getHasWaitAd()) {
            realBinding?.run {
                VisibilityHelper.c(btnUnlock)
                VisibilityHelper.a(btnApply)
                VisibilityHelper.a(progressBar.root)
            }
            viewModel.closeWaitUnlockAd()
        }
    }

    private fun setDownloadingStatusView() {
        binding.progressBar.progressText.text = getString(R.string.keyboards_downloading)
        binding.progressBar.root.visibility = View.VISIBLE
    }

    private fun showSetupDialogFragment() {
        viewModel.reportDetailApplyClick()
        // The click is reported first, so it is recorded even when the sheet is not opened because
        // wallpaperRes is null or ua6.a returns null.
        val wallContent = viewModel.wallpaperRes?.let {
            ua6.a(it)
        } ?: return

        val wallpaperParams = viewModel.buildWallpaperParams(intent, wallContent)
        // With no wallpaperRes, Lock.DEFAULT is passed on.
        val lock = viewModel.wallpaperRes?.lock ?: Lock.DEFAULT
        qs5.c(wallpaperParams, lock)
        WallpaperSetAsFragment.newInstance(wallContent, wallpaperParams)
            .showAllowingStateLoss(supportFragmentManager, "set_as")
    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .init()
    }

    override fun initViews() {
        binding.run {
            k75.e(ivClose, 300) { finish() }

            k75.e(btnUnlock, 300) { viewModel.doUnlockOrDownload() }

            k75.e(btnApply, 300) { showSetupDialogFragment() }

            progressBar.progressText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
            na6.b.h(this@WallpaperDetailNewActivity)
            // The extra is read again here and passed on even when it is null.
            val wallpaper = intent.getParcelableExtra<Wallpaper>(EXTRA_WALLPAPER)
            ya6.a.g(wallpaper)
        }
    }

    /**
     * isDownload picks the label and hides the button's drawable. The unlock label is the only one
     * that shows the drawable.
     */
    private fun updateUnlockButton(isDownload: Boolean) {
        binding.run {
            btnUnlock.setContent(if (isDownload) getString(R.string.download) else getString(R.string.theme_pack_wallpaper_unlock_ad))
            btnUnlock.setDrawableVisible(!isDownload)
        }
    }

    override fun getViewBinding(): ActivityWallpaperDetailNewBinding {
        return ActivityWallpaperDetailNewBinding.inflate(layoutInflater)
    }

    override fun onPause() {
        super.onPause()
        // Content is stopped here and started again in onResume, so it runs only while the screen
        // is in the foreground.
        binding.wallpaperLayout.stopContent()
    }

    override fun onResume() {
        super.onResume()
        gb6.b.f(this)
        ia6.b.j(binding.adContainer, this)
        if (viewModel.wallpaperRes == null) {
            initWallpaper()
        }
        binding.wallpaperLayout.startContent()
    }

    override fun onDestroy() {
        // Content is released before the listener is unregistered and before super.onDestroy.
        binding.wallpaperLayout.releaseContent()
        gb6.b.g(adListener)
        super.onDestroy()
    }

    private fun onUnloadAdLoaded() {
        // Whether or not the condition holds, the wait flag is cleared. When the view model is
        // still waiting and h(this) returns false, the progress and unlock views are reset.
        a3.b(this) {
            if (viewModel.getHasWaitAd() && !gb6.b.h(this)) {
                VisibilityHelper.a(binding.progressBar.root)
                VisibilityHelper.c(binding.btnUnlock)
            }
            viewModel.closeWaitUnlockAd()
        }
    }

    private fun updateDownloadProgress(percent: Int) {
        binding.progressBar.progressDownload.progress = percent
    }

    companion object {
        private const val EXTRA_WALLPAPER = "extra_wallpaper"

        /**
         * These values are compared with wallpaperStatus emissions in initObservers.
         */
        const val STATUS_FREE = 1
        const val STATUS_LOCK = 2
        const val STATUS_DOWNLOADING = 3
        const val STATUS_DOWNLOADED = 4

        fun createIntent(context: Context, wallpaper: Wallpaper, source: String?): Intent {
            val intent = Intent(context, WallpaperDetailNewActivity::class.java)
            intent.putExtra(EXTRA_WALLPAPER, wallpaper)
            // The whole intent, including this source, is later handed to buildWallpaperParams.
            intent.putExtra("key_source", source)
            return intent
        }
    }
}
