/*
 * A dialog that applies one wallpaper, chosen by tapping one of three options. The WallContent
 * travels in the fragment arguments, which newInstance fills together with the tracking spec. A
 * tap starts a coroutine that follows one of two paths: it saves a parallax wallpaper and opens
 * the live-wallpaper chooser, or it downloads the image and sets it with the WallpaperManager flag
 * for that option. On success the coroutine sends a click event, posts the fragment result and
 * closes the dialog. On failure it hides the progress bar and shows a network error.
 */
package com.bralerix.app.ui.wallpaper.set

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import base.BindingDialogFragment
import com.bralerix.app.data.model.wallpaper.WallContent
import com.bralerix.app.track.TrackSpec
import com.chartboost.heliumsdk.impl.a3
import com.chartboost.heliumsdk.impl.db6
import com.chartboost.heliumsdk.impl.k32
import com.chartboost.heliumsdk.impl.CachedFileDownloader
import com.chartboost.heliumsdk.impl.qs5
import com.chartboost.heliumsdk.impl.yc
import com.chartboost.heliumsdk.impl.zs5
import com.kk.parallax.wallpaper.ParallaxWallpaperService
import com.kk.parallax.wallpaper.WallpaperSettings
import com.synovik.inputmethod.databinding.DialogWallpaperSetAsBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Sets the wallpaper on the home screen, the lock screen or both (a parallax one as the live wallpaper), and reports the target as "wallpaper_set". */
class WallpaperSetAsFragment : BindingDialogFragment<DialogWallpaperSetAsBinding>() {

    companion object {
        private const val EXTRA_CONTENT = "extra_wall_content"

        /**
         * Build the dialog through this method so that apply() finds the WallContent under
         * EXTRA_CONTENT; the same bundle is also passed to qs5.b with the spec.
         */
        fun newInstance(content: WallContent, spec: TrackSpec) = WallpaperSetAsFragment().apply {
            arguments = bundleOf(EXTRA_CONTENT to content).also { qs5.b(it, spec) }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DialogWallpaperSetAsBinding.inflate(inflater, container, false)

    override fun initViews() {
        super.initViews()
        // The "both" option passes no flag, and that null reaches db6.d as its which argument,
        // unlike the single FLAG_SYSTEM or FLAG_LOCK passed by the other two options.
        binding.tvHome.setOnClickListener { apply("home", WallpaperManager.FLAG_SYSTEM) }
        binding.tvLock.setOnClickListener { apply("lock", WallpaperManager.FLAG_LOCK) }
        binding.tvBoth.setOnClickListener { apply("both", null) }
        // A tap on the root, outside the options, closes the dialog without setting anything; the
        // state-loss variant still closes after the state has been saved.
        binding.root.setOnClickListener { dismissAllowingStateLoss() }
    }

    private fun apply(target: String, which: Int?) {
        // Missing or wrongly typed arguments end the tap silently, before any progress is shown.
        val content = arguments?.getSerializable(EXTRA_CONTENT) as? WallContent ?: return
        val context = requireContext().applicationContext
        // A parallax wallpaper is set live where it was shown live (k32.b, as the detail page).
        val parallax = content.parallax?.takeIf { k32.b(context) }
        val url = content.imageUrl
        // With neither a usable parallax nor an image URL there is nothing to set, so the tap does
        // nothing.
        if (parallax == null && url == null) return
        binding.progressBar.isVisible = true
        lifecycleScope.launch {
            // done is true only when setLive returns true, or when the download yields a file and
            // db6.d finishes without throwing on the IO dispatcher; a null file or any exception
            // gives false. url!! cannot fail here, because the earlier return excludes the case
            // where both values are null.
            val done = if (parallax != null) setLive(parallax, context) else CachedFileDownloader.c(url!!, context)?.let { file ->
                withContext(Dispatchers.IO) { runCatching { db6.d(context, file, which) }.isSuccess }
            } ?: false
            if (!done) {
                // realBinding is read with safe calls, so the progress bar is skipped if the view
                // no longer exists when the coroutine resumes.
                realBinding?.progressBar?.isVisible = false
                a3.e(requireActivity(), R.string.network_error)
                return@launch
            }
            // The event is sent only when qs5.i returns a non-null value for the arguments; the
            // action name is "set_" plus the target, for example set_home.
            arguments?.let { qs5.i(it) }?.let { zs5.a("wallpaper_detail_page", "set_$target", it) }
            // The listener receives "home", "lock" or "both" under the key "target".
            setFragmentResult("wallpaper_set", bundleOf("target" to target))
            dismissAllowingStateLoss()
        }
    }

    /** Saves the parallax for ParallaxWallpaperService and opens the system's live-wallpaper chooser on it. */
    private suspend fun setLive(json: String, context: Context): Boolean {
        // A null from the downloader for the parallax JSON returns false, which the caller shows
        // as a network error.
        val parallax = CachedFileDownloader.a(json, context) ?: return false
        WallpaperSettings.saveParallax(context, parallax)
        // The parallax is saved first, so ParallaxWallpaperService, which is preset as the
        // chooser's component, can find it.
        yc.c(this, Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).putExtra(
            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(context, ParallaxWallpaperService::class.java)))
        return true
    }
}
