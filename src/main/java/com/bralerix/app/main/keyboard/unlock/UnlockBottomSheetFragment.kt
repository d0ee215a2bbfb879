/*
 * A bottom sheet that unlocks one resource owned by the i16 page given to newInstance, and then
 * applies it. The page is kept in a plain field, not in the arguments. It supplies the unlock ad,
 * the embedded ad and the download events. The ad button shows the ad at once if unlockAd.c() is
 * true; otherwise it starts a load, and the r callback shows the ad. The l callback then calls
 * unlockResource, and downloadListener tracks progress until the apply button appears. Builder
 * writes the type, titles and tracking into the Bundle that newInstance creates.
 */
package com.bralerix.app.main.keyboard.unlock

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import base.BindingBottomSheetDialogFragment
import com.bralerix.app.main.keyboard.unlock.binding.UnlockBottomSheetViewBinding
import com.bralerix.app.main.keyboard.unlock.binding.UnlockStyleFactory
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeActivity
import com.chartboost.heliumsdk.impl.i16
import com.chartboost.heliumsdk.impl.lr4
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.VisibilityHelper
import com.chartboost.heliumsdk.impl.qs5
import com.chartboost.heliumsdk.impl.td1
import com.chartboost.heliumsdk.impl.yc
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * Unlocks one resource of its host page: a rewarded ad or VIP (type 0), or straight to the
 * download (type 1). Shows the download progress the host reports, then the apply button.
 */
class UnlockBottomSheetFragment : BindingBottomSheetDialogFragment<UnlockBottomSheetViewBinding>() {
    /**
     * Set only by newInstance. While it is null, initObservers wires nothing and onDestroyView has
     * nothing to remove.
     */
    private var resourcePage: i16? = null
    /**
     * True only after the user tapped the ad button while no ad was ready, so r shows an ad only
     * when the user is waiting for one.
     */
    private var adShowPending = false

    private val adListener = object : td1() {
        override fun l(oid: String) {
            // The super call runs first, and the page's unlockResource follows.
            super.l(oid)
            resourcePage?.unlockResource()
        }

        override fun onAdLoadError(oid: String, errorMsg: String) {
            // A failed load clears the flag, so a later completion does not show an ad unasked.
            adShowPending = false
        }

        override fun r(oid: String) {
            // The flag is reset before showing, so one tap shows at most one ad.
            if (adShowPending) {
                adShowPending = false
                resourcePage?.unlockAd?.h(requireActivity())
            }
        }
    }

    private val downloadListener = object : lr4 {
        override fun onStartDownload() {
            // Download events can arrive after the view is destroyed; they are dropped then.
            val binding = realBinding ?: return
            VisibilityHelper.a(binding.llUnlockContent)
            // The progress view starts at 0 when a download begins.
            binding.updateDownloadProgress(true, 0)
        }

        override fun onProgress(progress: Int) {
            realBinding?.updateDownloadProgress(true, progress)
        }

        override fun onDownloaded() {
            val binding = realBinding ?: return
            binding.updateDownloadProgress(false, 100)
            VisibilityHelper.a(binding.llUnlockContent)
            // The title comes from the apply-title argument if present, otherwise from the page's
            // unlockedTitle.
            binding.tvUnlockTitle.text = arguments?.getString(EXTRA_APPLY_TITLE) ?: resourcePage?.unlockedTitle
            arguments?.getString(EXTRA_APPLY_BTN_TITLE)?.let { binding.btnApply.text = it }
            VisibilityHelper.c(binding.btnApply)
        }

        override fun onDownloadedFailed() {
            val binding = realBinding ?: return
            // On failure the progress resets to 0, the unlock content is handled again and a short
            // toast reports the error.
            binding.updateDownloadProgress(false, 0)
            VisibilityHelper.c(binding.llUnlockContent)
            Toast.makeText(requireContext(), R.string.download_failed, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Frameless, with the sheet's own dialog style; this must be set in onCreate, before the
        // dialog is built.
        setStyle(STYLE_NO_FRAME, R.style.KeyboardUnlockDialog)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): UnlockBottomSheetViewBinding =
        UnlockStyleFactory.INSTANCE.createBinding(requireActivity(), arguments?.getString(EXTRA_RES_PREVIEW_URL) != null)

    override fun initViews() {
        // getInt returns 0 for a missing key, and null arguments compare unequal, so only an
        // explicit TYPE_DOWNLOAD takes the download path.
        val download = arguments?.getInt(EXTRA_UNLOCK_TYPE) == TYPE_DOWNLOAD
        // Without a given title, the default depends on the type: download or unlock.
        binding.tvUnlockTitle.text = arguments?.getString(EXTRA_UNLOCK_TITLE)
            ?: getString(if (download) R.string.download else R.string.keyboards_unlock)
        binding.updateResPreview(arguments, true)
        VisibilityHelper.a(binding.btnApply)
        VisibilityHelper.a(binding.btnDownload)
        if (download) {
            VisibilityHelper.a(binding.llUnlockContent)
            binding.updateDownloadProgress(true, 0)
        }
    }

    override fun initObservers() {
        // Listeners are only wired when the sheet was built with a page.
        val page = resourcePage ?: return
        // The sheet registers on the page here; onDestroyView removes both listeners again, so the
        // page keeps no reference to a destroyed view.
        page.setResourceListener(downloadListener)
        page.unlockAd.a(adListener)
        // The embedded ad is loaded into cardUnlockAd only when oh5.k() is false.
        if (!oh5.k()) {
            page.embeddedAd.j(binding.cardUnlockAd, requireActivity())
        }
        binding.llUnlockVip.setOnClickListener {
            // Tracking data comes from the arguments when present, otherwise a new TrackSpec, and
            // is tagged with this popup as the source.
            val trackSpec = arguments?.let { qs5.i(it) } ?: TrackSpec()
            trackSpec.putExtra("source", "rs_unlock_popup")
            val intent = SubscribeActivity.createIntent(requireActivity(), trackSpec)
            qs5.a(intent, trackSpec)
            yc.c(this, intent)
        }
        binding.btnUnlockAd.setOnClickListener {
            val unlockAd = page.unlockAd
            // If c() is true the ad is shown at once. Otherwise the sheet shows loading, sets the
            // flag and starts a load, and r shows the ad when it arrives.
            if (unlockAd.c()) {
                unlockAd.h(requireActivity())
            } else {
                binding.showAdLoading()
                adShowPending = true
                unlockAd.f(requireActivity())
            }
        }
        binding.btnApply.setOnClickListener {
            // The resource is applied before the sheet closes. dismissAllowingStateLoss does not
            // throw if the click lands after the state was saved.
            page.applyResource()
            dismissAllowingStateLoss()
        }
    }

    override fun onResume() {
        super.onResume()
        // On return, when oh5.k() is true, an unlock sheet closes; a download sheet stays open to
        // show its progress.
        if (oh5.k() && arguments?.getInt(EXTRA_UNLOCK_TYPE) != TYPE_DOWNLOAD) {
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        // Mirrors the registration in initObservers.
        resourcePage?.unlockAd?.g(adListener)
        resourcePage?.setResourceListener(null)
        super.onDestroyView()
    }

    class Builder(private val type: Int) {
        private var trackSpec: TrackSpec? = null
        private var title: String? = null
        private var unlockedText: String? = null

        fun setTrackSpec(spec: TrackSpec?) = apply { trackSpec = spec }

        fun setTitle(title: String?) = apply { this.title = title }

        fun setUnlockedText(text: String?) = apply { unlockedText = text }

        /**
         * newInstance runs first so the arguments Bundle exists. The type and title are always
         * written, the title even when null; the unlocked text and tracking are written only when
         * set.
         */
        fun build(page: i16): UnlockBottomSheetFragment = newInstance(page).also { fragment ->
            val args = fragment.requireArguments()
            args.putInt(EXTRA_UNLOCK_TYPE, type)
            args.putString(EXTRA_UNLOCK_TITLE, title)
            unlockedText?.let { args.putString(EXTRA_APPLY_TITLE, it) }
            trackSpec?.let { qs5.b(args, it) }
        }
    }

    companion object {
        /**
         * The only type with its own path; any other value, including 0, is the ad or VIP unlock.
         */
        const val TYPE_DOWNLOAD = 1
        private const val TAG = "UnlockSheetFragment"
        private const val EXTRA_UNLOCK_TYPE = "extra_unlock_type"
        private const val EXTRA_UNLOCK_TITLE = "extra_unlock_title"
        private const val EXTRA_APPLY_TITLE = "extra_apply_title"
        private const val EXTRA_APPLY_BTN_TITLE = "extra_apply_btn_title"
        private const val EXTRA_RES_PREVIEW_URL = "extra_res_preview_url"

        @JvmStatic
        fun newInstance(page: i16): UnlockBottomSheetFragment = UnlockBottomSheetFragment().apply {
            resourcePage = page
            arguments = Bundle()
        }

        @JvmStatic
        fun newBuilder(type: Int): Builder = Builder(type)

        @JvmStatic
        fun setTrackSpec(fragment: UnlockBottomSheetFragment, spec: TrackSpec?) {
            // Creates the arguments when missing; a null spec leaves them unchanged.
            val args = fragment.arguments ?: Bundle().also { fragment.arguments = it }
            spec?.let { qs5.b(args, it) }
        }

        @JvmStatic
        fun showDialog(fragment: UnlockBottomSheetFragment, manager: FragmentManager) {
            fragment.showAllowingStateLoss(manager, TAG)
        }
    }
}
