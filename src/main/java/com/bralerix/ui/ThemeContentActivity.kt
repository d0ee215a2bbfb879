/*
 * Shows the detail page for one keyboard theme and mirrors a ThemeContentViewModel onto the bound
 * layout. The view model is built from the Intent that started the activity, and the companion
 * factory methods fill that Intent's extras. bindObserves maps each LiveData to views, and a
 * status observer picks which action control is visible. Clicks go to view-model methods, and
 * download broadcasts reach the view model through a local receiver. onCreate registers the
 * receiver, binds the observers and then runs initState; onDestroy unregisters the receiver, and
 * onStart and onStop are forwarded to the view model.
 */
package com.bralerix.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Toast

import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import base.BindingActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chartboost.heliumsdk.impl.jt5
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.ThemeOffer
import com.chartboost.heliumsdk.impl.l55
import com.chartboost.heliumsdk.impl.nl3
import com.chartboost.heliumsdk.impl.r55
import com.chartboost.heliumsdk.impl.to4
import com.chartboost.heliumsdk.impl.yt0
import com.kika.kikaguide.moduleBussiness.theme.model.Designer
import com.kika.kikaguide.moduleBussiness.theme.model.Theme
import com.bralerix.app.ui.subscribe.SubscribeActivity
import com.bralerix.event.app.EventTracker
import com.bralerix.model.app.Item
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.bralerix.ui.viewmodel.ThemeContentViewModel
import com.bralerix.ui.viewmodel.ThemeContentViewModelFactory
import com.synovik.inputmethod.databinding.ActivityThemeContentBinding

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class ThemeContentActivity : BindingActivity<ActivityThemeContentBinding>(), View.OnClickListener {

    /**
     * Created lazily on first access, with a factory that receives this activity's Intent. The
     * view model outlives configuration changes, so the factory and the Intent it gets are used
     * only when it is first created.
     */
    private val viewModel: ThemeContentViewModel by viewModels { ThemeContentViewModelFactory(intent) }
    /**
     * Created in bindReceiver and kept so onDestroy can unregister the same instance; null means
     * it was never registered.
     */
    private var mReceiver: DownloadPackThemeReceiver? = null
    /**
     * Replaced in initState by the value to4.g().h returns for "theme_recommend". Only the exact
     * string "1" turns on the recommend path in showMoreTheme and onResume; any other value,
     * including this default, leaves it off.
     */
    private var showRecommend: String = "0"
    /**
     * Set when the Google Play button is tapped and cleared in onResume once the recommend
     * controls have been swapped in, so the swap happens once per tap.
     */
    private var click = false

    /**
     * Each observer is tied to this activity's lifecycle, so LiveData only delivers while it is
     * started or resumed. Called once from onCreate; a second call would attach duplicate
     * observers.
     */
    private fun bindObserves() {
        viewModel.run {
            dataError.observe(this@ThemeContentActivity, Observer { error ->
                if (error) {
                    Toast.makeText(ke.b().a(), R.string.connection_error_network, Toast.LENGTH_SHORT).show()
                }
            })
            gemsCount.observe(this@ThemeContentActivity, Observer {
                // The gems row appears on the first count received and stays shown. hideGemsCount
                // hides it only on true; false leaves it as it is.
                if (!binding.isGemsVisible) {
                    binding.isGemsVisible = true
                }
                binding.tvGemsCount.text = it.toString()
            })
            hideGemsCount.observe(this@ThemeContentActivity, Observer {
                if (it) {
                    binding.isGemsVisible = false
                }
            })
            imageUrl.observe(this@ThemeContentActivity, Observer {
                // A null or blank URL skips loading, so the preview keeps whatever it showed
                // before. The same guard is used for the icon, name and avatar.
                if (it.isNullOrBlank()) return@Observer
                Glide.with(this@ThemeContentActivity)
                    .load(it)
                    .placeholder(R.drawable.placeholder_image_preview)
                    .error(R.drawable.placeholder_image_preview)
                    .apply(RequestOptions().centerCrop().transform(RoundedCorners(yt0.a(this@ThemeContentActivity, 12f))))
                    .into(binding.imagePreview)
            })
            iconUrl.observe(this@ThemeContentActivity, Observer {
                if (it.isNullOrBlank()) return@Observer
                Glide.with(this@ThemeContentActivity)
                    .load(it)
                    .placeholder(R.color.item_default_background)
                    .error(R.color.item_default_background)
                    .apply(RequestOptions().circleCrop().transform(RoundedCorners(yt0.a(this@ThemeContentActivity, 4f))))
                    .into(binding.ivThemeThumbnail)
            })
            themeName.observe(this@ThemeContentActivity, Observer {
                if (it.isNullOrBlank()) return@Observer
                binding.tvThemeName.text = it
            })
            authorAvatar.observe(this@ThemeContentActivity, Observer {
                if (it.isNullOrBlank()) return@Observer
                Glide.with(this@ThemeContentActivity).asBitmap().load(it)
                    .apply(RequestOptions().placeholder(R.drawable.placeholder_avatar).centerCrop().error(R.drawable.placeholder_avatar).transform(CircleCrop()))
                    .into(binding.ivAuthorAvatar)
            })
            authorName.observe(this@ThemeContentActivity, Observer {
                // The name placeholder is hidden on every emission, even a null or blank one,
                // because this runs before the blank check.
                binding.viewAuthorNamePlaceholder.visibility = View.GONE
                if (it.isNullOrBlank()) return@Observer
                binding.tvAuthorName.text = getString(R.string.theme_designer_name, it)
            })
            costTheme.observe(this@ThemeContentActivity, Observer {
                // A null cost leaves the previous price text in place.
                if (it == null) return@Observer
                binding.tvGemsPurchase.text = it.toString()
            })
            gemsNotEnough.observe(this@ThemeContentActivity, Observer {
                if (it) {
                    Toast.makeText(ke.b().a(), R.string.gems_not_enough, Toast.LENGTH_SHORT).show()
                }
            })
            downloadSize.observe(this@ThemeContentActivity, Observer {
                // Only a positive size shows the label. Zero or a negative value leaves the
                // label's visibility unchanged.
                if (it > 0) {
                    binding.tvThemeSize.text = getString(R.string.theme_download_size, nl3.a(it))
                    binding.tvThemeSize.visibility = View.VISIBLE
                }
            })
            // Each listed status shows exactly one of six controls (download, apply, applied,
            // purchase group, GP group, progress group) and hides the other five. Any status not
            // listed here leaves the views unchanged, because the when has no else branch.
            themeStatus.observe(this@ThemeContentActivity, Observer {
                when (it) {
                    ThemeOffer.DOWNLOAD -> {
                        binding.tvThemeDownload.visibility = View.VISIBLE
                        binding.tvThemeApplied.visibility = View.GONE
                        binding.tvThemeApply.visibility = View.GONE
                        binding.isProgressGroupVisible = false
                        binding.isPurchaseGroupVisible = false
                        binding.isGpDownloadVisible = false
                    }
                    ThemeOffer.APPLY -> {
                        binding.tvThemeApply.visibility = View.VISIBLE
                        binding.tvThemeApplied.visibility = View.GONE
                        binding.tvThemeDownload.visibility = View.GONE
                        binding.isProgressGroupVisible = false
                        binding.isPurchaseGroupVisible = false
                        binding.isGpDownloadVisible = false
                    }
                    ThemeOffer.APPLIED -> {
                        binding.tvThemeApplied.visibility = View.VISIBLE
                        binding.tvThemeApply.visibility = View.GONE
                        binding.tvThemeDownload.visibility = View.GONE
                        binding.isProgressGroupVisible = false
                        binding.isPurchaseGroupVisible = false
                        binding.isGpDownloadVisible = false
                    }
                    ThemeOffer.PURCHASE -> {
                        binding.isPurchaseGroupVisible = true
                        binding.tvThemeApplied.visibility = View.GONE
                        binding.tvThemeApply.visibility = View.GONE
                        binding.tvThemeDownload.visibility = View.GONE
                        binding.isProgressGroupVisible = false
                        binding.isGpDownloadVisible = false
                    }
                    ThemeOffer.GP -> {
                        binding.isGpDownloadVisible = true
                        binding.tvThemeApplied.visibility = View.GONE
                        binding.tvThemeApply.visibility = View.GONE
                        binding.tvThemeDownload.visibility = View.GONE
                        binding.isProgressGroupVisible = false
                        binding.isPurchaseGroupVisible = false
                    }
                    ThemeOffer.DOWNLOADING -> {
                        binding.isProgressGroupVisible = true
                        binding.tvThemeApplied.visibility = View.GONE
                        binding.tvThemeApply.visibility = View.GONE
                        binding.tvThemeDownload.visibility = View.GONE
                        binding.isPurchaseGroupVisible = false
                        binding.isGpDownloadVisible = false
                        // Only DOWNLOADING hides the author avatar, the name and the size label,
                        // clears the container background and scrolls to the bottom so the
                        // progress group is in view. No other branch restores these views, so they
                        // stay hidden after the status moves on.
                        binding.ivAuthorAvatar.visibility = View.GONE
                        binding.tvAuthorName.visibility = View.GONE
                        binding.tvThemeSize.visibility = View.GONE
                        binding.rlContentContainer.background = null
                        binding.svContentContainer.fullScroll(View.FOCUS_DOWN)
                    }
                }
            })
            applyThemeName.observe(this@ThemeContentActivity, Observer {
                if (it.isNullOrBlank()) return@Observer
                startActivity(
                    TryoutKeyboardActivity.newPackThemeIntent(
                        this@ThemeContentActivity,
                        it,
                        "theme"
                    )
                )
                // Finishing after the launch removes this page from the back stack, so leaving the
                // tryout screen does not return here.
                finish()
            })
            downloadingProgress.observe(this@ThemeContentActivity, Observer {
                // Values outside 0..100 are ignored. For example, 42 sets the bar to 42 and the
                // text to "42%".
                if (it in 0..100) {
                    binding.downloadProgress = it
                    binding.downloadPercent = "$it%"
                }
                if (it == 100) {
                    // The completion icon appears at exactly 100, and nothing here hides it again.
                    binding.ivDownloadComplete.visibility = View.VISIBLE
                }
            })
            downloadFailed.observe(this@ThemeContentActivity, Observer {
                if (it) {
                    showSnackBar(R.string.download_failed)
                }
            })
            openNewDesigner.observe(this@ThemeContentActivity, Observer {
                // A null designer is ignored, so no screen is opened.
                if (it != null) {
                    startActivity(DesignerActivity.newIntent(this@ThemeContentActivity, it))
                }
            })
            exitThemeContent.observe(this@ThemeContentActivity, Observer {
                if (it) {
                    finish()
                }
            })
            themeApplyPreviewState.observe(this@ThemeContentActivity, Observer {
                // Both a() and b() have to be non-null. They become the second and third arguments
                // of newPackThemeIntent, and unlike applyThemeName this branch does not finish the
                // page.
                if (it.a() != null && it.b() != null) {
                    startActivity(TryoutKeyboardActivity.newPackThemeIntent(this@ThemeContentActivity, it.a(), it.b()))
                }
            })
            // A false value from gotoGPSuccess shows the error snackbar.
            gotoGPSuccess.observe(this@ThemeContentActivity, Observer {
                if (!it) {
                    showSnackBar(R.string.error_start_activity_url)
                }
            })
        }
    }

    /**
     * Both actions go to the same receiver. It is registered on LocalBroadcastManager, so only
     * broadcasts sent locally within this app process arrive, not system-wide ones. An existing
     * receiver instance is reused instead of being replaced.
     */
    private fun bindReceiver() {
        val filter = IntentFilter()
        filter.addAction("com.kikatech.action.PACK_THEME_DOWNLOAD_STATUS_CHANGED")
        filter.addAction("com.kikatech.action.PACK_THEME_DOWNLOAD_PROGRESS_CHANGED")
        if (mReceiver == null) {
            mReceiver = DownloadPackThemeReceiver()
        }
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(mReceiver!!, filter)
    }

    /**
     * Makes this activity the click handler through the binding and resets progress to 0 and "0%"
     * before any broadcast arrives.
     */
    private fun initState() {
        binding.setOnClickListener(this)
        binding.downloadProgress = 0
        binding.downloadPercent = "0%"
        showRecommend = to4.g().h("theme_recommend")
    }

    /**
     * Does nothing unless showRecommend is "1". finish() does not stop this method, so the event,
     * the counter update and the new activity all still run. The counter is the value r55.k
     * returns for "pref_recommend_more" (with 0L as its last argument) plus one, passed to r55.u
     * under the same key; a result of 0 becomes 1.
     */
    private fun showMoreTheme() {
        if ("1" == showRecommend) {
            jt5.c().e("recommend_show", 2)
            EventTracker.reportEvent(ke.b().a(), "recommend_show", "recommend", "show")
            finish()
            r55.u(ke.b().a(), "pref_recommend_more", r55.k(ke.b().a(), "pref_recommend_more", 0L) + 1L)
            startActivity(ThemeRecommendMoreActivity.newIntent(this@ThemeContentActivity, true))
        }
    }

    override fun onClick(view: View?) {
        // The dispatch is by view id. A null view or an id not listed here does nothing.
        when (view?.id) {
            R.id.iv_theme_content_close -> {
                finish()
            }
            R.id.tv_gems_count, R.id.iv_gems_count -> {
                // Tapping the gems count does nothing.
            }
            R.id.view_unlock_free -> {
                startActivity(SubscribeActivity.newIntent(this, "Page_Theme_Detail"))
            }
            R.id.iv_more_theme -> {
                showMoreTheme()
            }
            R.id.view_gems_purchase -> {
                viewModel.consumeGems()
            }
            R.id.tv_theme_download -> {
                viewModel.proceedDownloadTheme()
            }
            R.id.tv_theme_apply -> {
                viewModel.previewTheme()
            }
            R.id.view_get_in_gp -> {
                viewModel.startGooglePlay()
                // Set after startGooglePlay so that the next onResume, usually after returning
                // from the store, can swap in the recommend controls.
                click = true
            }
            R.id.iv_theme_share -> {
                l55.h(this, getString(R.string.theme_share_content))
            }
            R.id.iv_author_avatar, R.id.tv_author_name -> {
                viewModel.startDesigner()
            }
            R.id.image_preview -> {
                viewModel.obtainTheme()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindReceiver()
        bindObserves()
        initState()
    }

    override fun onResume() {
        super.onResume()
        // Needs both the "1" flag and a prior Google Play tap. It shows the more-theme button and
        // makes the close button invisible and unclickable, then clears click so it does not
        // repeat on later resumes.
        if ("1" == showRecommend && click) {
            binding.ivMoreTheme.visibility = View.VISIBLE
            binding.ivThemeContentClose.visibility = View.INVISIBLE
            binding.ivThemeContentClose.isClickable = false
            click = false
        }
    }

    /**
     * viewModel.onStart runs in onStart, and its counterpart onStop is called from onStop. So it
     * runs only when the screen is no longer visible.
     */
    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    override fun onStop() {
        super.onStop()
        viewModel.onStop()
    }

    /**
     * Inflates the generated binding from this activity's layoutInflater, with no parent view.
     */
    override fun getViewBinding(): ActivityThemeContentBinding {
        return ActivityThemeContentBinding.inflate(layoutInflater)
    }

    /**
     * A fixed name for this page, returned to the base class.
     */
    override fun getPageName(): String {
        return "ThemeContentActivity"
    }

    override fun onDestroy() {
        // Unregisters only a receiver that bindReceiver created. This runs before super.onDestroy,
        // so no broadcast reaches a destroyed page.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(mReceiver!!)
        }
        super.onDestroy()
    }

    inner class DownloadPackThemeReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            // Broadcasts that arrive after finish() has been called are dropped. Otherwise the
            // whole Intent, even a null one, goes to the view model, which handles both the status
            // and the progress actions.
            if (isFinishing) {
                return
            }

            viewModel.handleDownloadingProgress(intent)
        }
    }

    companion object {
        /**
         * Every factory targets this activity and stores extras under fixed string keys. This one
         * sets only the theme and the source, so position, ad, VIP and category extras are absent.
         * The key "key_postion" is spelled the same way in every factory that stores a position.
         */
        fun newIntentForTheme(
            context: Context,
            theme: Theme,
            extras: String?
        ): Intent {
            val intent = Intent(context, ThemeContentActivity::class.java)
            intent.putExtra("key_theme", theme)
            intent.putExtra("key_source", extras)
            return intent
        }

        /**
         * Like newIntentForTheme, but also stores the position, the ad flag and the VIP flag; no
         * category is set.
         */
        fun newIntentWithPosition(
            context: Context,
            theme: Theme,
            extras: String?,
            position: Int,
            showAd: Boolean,
            forVip: Boolean
        ): Intent {
            val intent = Intent(context, ThemeContentActivity::class.java)
            intent.putExtra("key_theme", theme)
            intent.putExtra("key_source", extras)
            intent.putExtra("key_postion", position)
            intent.putExtra("key_show_ad", showAd)
            intent.putExtra("key_for_vip", forVip)
            return intent
        }

        /**
         * Stores the category, the position and the ad flag, but no key_for_vip extra, unlike
         * newIntentForVip, which writes these same extras plus the VIP flag.
         */
        fun newIntentWithCategory(
            context: Context,
            theme: Theme,
            extras: String?,
            category: String?,
            position: Int,
            showAd: Boolean
        ): Intent {
            val intent = Intent(context, ThemeContentActivity::class.java)
            intent.putExtra("key_theme", theme)
            intent.putExtra("key_source", extras)
            intent.putExtra("key_category_name", category)
            intent.putExtra("key_postion", position)
            intent.putExtra("key_show_ad", showAd)
            return intent
        }

        fun newIntentForVip(
            context: Context,
            theme: Theme,
            extras: String?,
            category: String?,
            position: Int,
            showAd: Boolean,
            forVip: Boolean
        ): Intent {
            val intent = Intent(context, ThemeContentActivity::class.java)
            intent.putExtra("key_theme", theme)
            intent.putExtra("key_source", extras)
            intent.putExtra("key_category_name", category)
            intent.putExtra("key_postion", position)
            intent.putExtra("key_show_ad", showAd)
            intent.putExtra("key_for_vip", forVip)
            return intent
        }

        /**
         * The only factory with no Theme or Item. It identifies the theme by the strings under
         * "key" and "package_name" instead.
         */
        fun newIntentForPackage(
            context: Context,
            extras: String?,
            showAd: Boolean,
            key: String?,
            name: String?,
            forVip: Boolean
        ): Intent {
            val intent = Intent(context, ThemeContentActivity::class.java)
            intent.putExtra("key", key)
            intent.putExtra("package_name", name)
            intent.putExtra("key_source", extras)
            intent.putExtra("key_show_ad", showAd)
            intent.putExtra("key_for_vip", forVip)
            return intent
        }

        fun newIntentWithDesigner(
            context: Context,
            theme: Theme,
            designer: Designer?,
            extras: String?,
            position: Int,
            showAd: Boolean,
            forVip: Boolean
        ): Intent {
            val intent = Intent(context, ThemeContentActivity::class.java)
            intent.putExtra("key_theme", theme)
            // The cast picks the Parcelable overload of putExtra, so a null designer is stored as
            // a null extra.
            intent.putExtra("key_designer", designer as Parcelable?)
            intent.putExtra("key_source", extras)
            intent.putExtra("key_postion", position)
            intent.putExtra("key_show_ad", showAd)
            intent.putExtra("key_for_vip", forVip)
            return intent
        }

        /**
         * Passes an Item under key_item instead of a Theme, plus the integer under key_push.
         */
        fun newIntentForItem(
            context: Context,
            item: Item,
            extras: String?,
            push: Int
        ): Intent {
            val intent = Intent(context, ThemeContentActivity::class.java)
            intent.putExtra("key_item", item)
            intent.putExtra("key_source", extras)
            intent.putExtra("key_push", push)
            return intent
        }

        /**
         * Item-based like newIntentForItem, but adds the category, the position and the preview
         * hint instead of key_push.
         */
        fun newIntentForItemPreview(
            context: Context,
            item: Item,
            extras: String?,
            category: String?,
            position: Int,
            previewHint: String?
        ): Intent {
            val intent = Intent(context, ThemeContentActivity::class.java)
            intent.putExtra("key_item", item)
            intent.putExtra("key_source", extras)
            intent.putExtra("key_category_name", category)
            intent.putExtra("key_postion", position)
            intent.putExtra("key_preview_hint", previewHint)
            return intent
        }
    }
}
