/*
 * Shows a single Emoji passed in by intent and lets the user apply it or go to Google Play, with
 * all data coming from EmojiContentViewModel. onCreate first registers LiveData observers that
 * fill the preview image, thumbnail and name, switch the action area between the apply, applied
 * and store states, and report errors; only then does it wire clicks. Clicks and the
 * onStart/onStop calls are forwarded to the view model. Two flags carry state into onResume:
 * isExitActivity closes the page, and click swaps the close button for a more-themes button when
 * the recommend setting is "1".
 */
package com.bralerix.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import base.BindingActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chartboost.heliumsdk.impl.c60
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.l55
import com.chartboost.heliumsdk.impl.o81
import com.chartboost.heliumsdk.impl.to4
import com.chartboost.heliumsdk.impl.yt0
import com.bralerix.model.app.Emoji
import com.bralerix.ui.viewmodel.EmojiContentViewModel
import com.bralerix.ui.viewmodel.EmojiContentViewModelFactory
import com.synovik.inputmethod.databinding.ActivityEmojiContentBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class EmojiContentActivity : BindingActivity<ActivityEmojiContentBinding>(), View.OnClickListener {

    /**
     * Created lazily on first access by a factory that receives the whole intent, so the extras
     * put in by createIntent or createIntentWithAd reach it.
     */
    private val viewModel: EmojiContentViewModel by viewModels {
        EmojiContentViewModelFactory(intent)
    }

    /**
     * Becomes true once applyEmojiName delivers a non-blank name and is never reset; onResume
     * reads it.
     */
    private var isExitActivity = false
    /**
     * Filled in initState from the "theme_recommend" key; only the exact value "1" turns on the
     * button swap in onResume.
     */
    private var showRecommend = "0"
    /**
     * Set by a tap on the store button and cleared in onResume only when the swap runs, so each
     * tap triggers at most one swap.
     */
    private var click = false

    /**
     * Every observer is tied to this activity's lifecycle, so it delivers only while the activity
     * is at least started and is removed on destroy.
     */
    private fun bindObserves() {
        viewModel.dataError
            .observe(this) { dataError ->
                if (dataError) {
                    Toast.makeText(
                        ke.b().a(),
                        R.string.connection_error_network,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

        // URL images keep their original data in the disk cache, while the resource-data observer
        // below uses no disk cache. Both load into the same view, and Glide lets the latest
        // request replace any earlier one.
        viewModel.imageUrl.observe(this) {
            if (it.isNullOrBlank()) return@observe
            Glide.with(this).load(it)
                .placeholder(R.color.item_default_background)
                .error(R.color.item_default_background)
                .apply(
                    RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).centerCrop()
                        .transform(RoundedCorners(yt0.a(this, 12f)))
                ).into(binding.imagePreview)
        }

        viewModel.imageResourceData.observe(this) {
            if (it == null) return@observe
            Glide.with(this).load(it)
                .placeholder(R.color.item_default_background)
                .error(R.color.item_default_background)
                .apply(
                    RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop()
                        .transform(RoundedCorners(yt0.a(this, 12f)))
                ).into(binding.imagePreview)
        }
        viewModel.iconUrl.observe(this) {
            if (it.isNullOrBlank()) return@observe
            Glide.with(this).load(it)
                .placeholder(R.color.item_default_background)
                .error(R.color.item_default_background)
                .apply(
                    RequestOptions().circleCrop()
                        .transform(RoundedCorners(yt0.a(this, 4f)))
                ).into(binding.ivEmojiThumbnail)
        }
        // A blank name leaves the previous text in place instead of clearing it.
        viewModel.emojiName.observe(this) {
            if (it.isNullOrBlank()) return@observe
            binding.tvEmojiName.text = it
        }
        // Each known state shows exactly one of apply, applied or the store download view and
        // hides the other two; any other status leaves visibility as it was.
        viewModel.emojiStatus.observe(this) {
            when (it) {
                o81.APPLY -> {
                    binding.tvEmojiApply.visibility = View.VISIBLE
                    binding.tvEmojiApplied.visibility = View.GONE
                    binding.isGpDownloadVisible = false
                }

                o81.APPLIED -> {
                    binding.tvEmojiApplied.visibility = View.VISIBLE
                    binding.tvEmojiApply.visibility = View.GONE
                    binding.isGpDownloadVisible = false
                }

                o81.GP -> {
                    binding.isGpDownloadVisible = true
                    binding.tvEmojiApplied.visibility = View.GONE
                    binding.tvEmojiApply.visibility = View.GONE
                }

                else -> {}
            }
        }

        // Only a false result shows the snack bar; true is ignored.
        viewModel.gotoGPSuccess.observe(this) {
            if (!it) {
                showSnackBar(R.string.error_start_activity_url)
            }
        }

        // Once an emoji has been applied, the page is closed on the next resume
        viewModel.applyEmojiName.observe(this) {
            if (it.isNullOrBlank()) return@observe
            isExitActivity = true
        }
    }

    /**
     * Hands this activity to the layout as its click listener, so the ids handled in onClick must
     * exist in that layout.
     */
    private fun initState() {
        binding.onClickListener = this
        showRecommend = to4.g().h("theme_recommend")
    }

    /**
     * Close and more-themes both just finish the page. A tap on the store button sets click after
     * the view model call, so the next onResume can react to it.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_emoji_content_close -> finish()
            R.id.iv_more_theme -> finish()
            R.id.iv_emoji_share -> {
                l55.h(this, getString(R.string.emoji_share_content))
            }

            R.id.view_get_in_gp -> {
                viewModel.startGooglePlay()
                click = true
            }

            R.id.tv_emoji_apply -> {
                // Apply is ignored when c60.a(this) returns false.
                if (!c60.a(this)) return
                viewModel.applyEmoji()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindObserves()
        initState()
    }

    /**
     * isFinishing stops a second finish call on later resumes. The swap below still runs in the
     * same pass. It hides the close button and makes it unclickable, leaving the more-themes
     * button, which also finishes. For example, with showRecommend "1" and one store tap, the next
     * resume swaps the buttons once and resets click.
     */
    override fun onResume() {
        super.onResume()
        if (isExitActivity && !isFinishing) {
            finish()
        }
        if ("1" == showRecommend && click) {
            binding.ivMoreTheme.visibility = View.VISIBLE
            binding.ivEmojiContentClose.visibility = View.INVISIBLE
            binding.ivEmojiContentClose.isClickable = false
            click = false
        }
    }

    /**
     * onStart and onStop are forwarded in matching pairs, each after the superclass call.
     */
    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    override fun onStop() {
        super.onStop()
        viewModel.onStop()
    }

    override fun getViewBinding(): ActivityEmojiContentBinding {
        return ActivityEmojiContentBinding.inflate(layoutInflater)
    }

    override fun getPageName(): String = "EmojiContentActivity"

    companion object {

        private const val KEY_EMOJI = "key_emoji"
        private const val KEY_SOURCE = "key_source"
        private const val KEY_SHOW_AD = "key_show_ad"

        /**
         * The Emoji goes in through putExtra, so it must be a type Intent can store, such as
         * Parcelable or Serializable; a null source is stored as a null extra.
         */
        fun createIntent(
            context: Context, emoji: Emoji, source: String?
        ): Intent {
            return Intent(context, EmojiContentActivity::class.java).apply {
                putExtra(KEY_EMOJI, emoji)
                putExtra(KEY_SOURCE, source)
            }
        }


        /**
         * Puts the same extras as createIntent plus the showAd flag. Intents from createIntent
         * carry no KEY_SHOW_AD extra at all, so any reader needs a default for it.
         */
        fun createIntentWithAd(
            context: Context,
            emoji: Emoji,
            source: String?,
            showAd: Boolean
        ): Intent {
            return Intent(context, EmojiContentActivity::class.java).apply {
                putExtra(KEY_EMOJI, emoji)
                putExtra(KEY_SOURCE, source)
                putExtra(KEY_SHOW_AD, showAd)
            }
        }
    }
}
