/*
 * Reads a picture URI from its intent, shows it, and asks PuzzleSetWallpaperViewModel to apply it
 * from three buttons: with the home flag, the lock flag or no flag. The view model's applying
 * state drives a spinner. On success, the page sends one tracking event when the intent yields a
 * spec, shows a toast and closes. On failure, it shows a network error and stays open for another
 * try.
 */
package com.bralerix.app.ui.wallpaper.puzzle.result

import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.viewModels
import androidx.core.view.isVisible
import base.BindingActivity
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.wallpaper.puzzle.set.PuzzleSetWallpaperViewModel
import com.chartboost.heliumsdk.impl.a3
import com.chartboost.heliumsdk.impl.qs5
import com.chartboost.heliumsdk.impl.zs5
import com.synovik.inputmethod.databinding.ActivityPuzzleWallpaperResultBinding
import com.wallo.util.EventObserver
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** Shows a saved puzzle wallpaper and sets it on the home screen, the lock screen or both. */
class PuzzleWallpaperResultActivity : BindingActivity<ActivityPuzzleWallpaperResultBinding>() {

    companion object {
        private const val EXTRA_URI = "extra_uri"

        /**
         * Besides the URI extra, the intent is passed with trackSpec to qs5.a; the success
         * observer later calls qs5.h on this same intent.
         */
        fun createIntent(context: Context, uri: Uri, trackSpec: TrackSpec): Intent =
            Intent(context, PuzzleWallpaperResultActivity::class.java)
                .putExtra(EXTRA_URI, uri)
                .also { qs5.a(it, trackSpec) }
    }

    private val viewModel: PuzzleSetWallpaperViewModel by viewModels()
    private var uri: Uri? = null

    override fun getViewBinding() = ActivityPuzzleWallpaperResultBinding.inflate(layoutInflater)

    override fun initViews() {
        super.initViews()
        // getParcelableExtra without a class argument is deprecated from API 33, hence the
        // suppression; a missing extra leaves uri null.
        @Suppress("DEPRECATION")
        uri = intent.getParcelableExtra(EXTRA_URI)
        binding.ivPreview.setImageURI(uri)
        binding.ivClose.setOnClickListener { finish() }
        binding.tvHome.setOnClickListener { viewModel.apply(this, uri, WallpaperManager.FLAG_SYSTEM) }
        binding.tvLock.setOnClickListener { viewModel.apply(this, uri, WallpaperManager.FLAG_LOCK) }
        // No flag is passed here, so the choice of screens is left to apply's default.
        binding.tvBoth.setOnClickListener { viewModel.apply(this, uri) }
    }

    override fun initObservers() {
        super.initObservers()
        viewModel.applying.observe(this) { binding.progressBar.isVisible = it }
        viewModel.applySuccess.observe(this, EventObserver {
            // The event's target is set to the success value's text form before sending; with no
            // spec, only the toast and finish follow.
            qs5.h(intent)?.let { spec -> zs5.a("puzzle_wallpaper_page", "apply", spec.apply { target = it.toString() }) }
            a3.e(this, R.string.unlock_successfully)
            finish()
        })
        viewModel.applyFailed.observe(this, EventObserver {
            a3.e(this, R.string.network_error)
        })
    }
}
