/*
 * Shows one hashtag group as a two-column tag grid and lets the user unlock it or apply it, which
 * opens a keyboard tryout screen. createIntent stores the group in a static field instead of the
 * intent. initViews hands that group to the view model and clears the field. The view model's
 * loading, error, itemGroup and status live data then decide what the screen shows. The unlock
 * bottom sheet comes back through applyResource and unlockResource, which this activity implements
 * as an i16.
 */
package com.bralerix.inputmethod.hashtag.app.details

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import base.BindingActivity
import com.chartboost.heliumsdk.impl.f52
import com.chartboost.heliumsdk.impl.InsTrackReporter
import com.chartboost.heliumsdk.impl.g52
import com.chartboost.heliumsdk.impl.h52
import com.chartboost.heliumsdk.impl.i16
import com.chartboost.heliumsdk.impl.i52
import com.chartboost.heliumsdk.impl.iw1
import com.chartboost.heliumsdk.impl.k71
import com.chartboost.heliumsdk.impl.l55
import com.chartboost.heliumsdk.impl.lr4
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.VisibilityHelper
import com.chartboost.heliumsdk.impl.qs5
import com.chartboost.heliumsdk.impl.r52
import com.chartboost.heliumsdk.impl.rd1
import com.chartboost.heliumsdk.impl.re0
import com.chartboost.heliumsdk.impl.t52
import com.chartboost.heliumsdk.impl.uk2
import com.chartboost.heliumsdk.impl.KeyboardAppState
import com.chartboost.heliumsdk.impl.y42
import com.chartboost.heliumsdk.impl.yc
import com.chartboost.heliumsdk.impl.z3
import com.chartboost.heliumsdk.impl.z42
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.app.track.TrackSpec
import com.bralerix.inputmethod.hashtag.model.HashTagItemGroup
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.synovik.inputmethod.databinding.ActivityHashtagContentBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.greenrobot.eventbus.EventBus

class HashTagDetailsActivity :
    BindingActivity<ActivityHashtagContentBinding>(),
    i16 {

    companion object {
        // Handed over from createIntent to the started activity, cleared once read
        private var cacheItem: HashTagItemGroup? = null

        private const val SPAN_COUNT = 2

        fun setCacheItem(itemGroup: HashTagItemGroup?) {
            cacheItem = itemGroup
        }

        /**
         * @param context can be any object extends from [Context]
         * @param trackSpec the track parameters
         * */
        fun createIntent(
            context: Context,
            requestKey: String,
            itemGroup: HashTagItemGroup,
            trackSpec: TrackSpec,
            source: String = "highlight_page_hashtag"
        ): Intent {
            // The group is stored before the intent is built, so the activity must start before
            // another createIntent call overwrites it.
            setCacheItem(itemGroup)
            return Intent(context, HashTagDetailsActivity::class.java).apply {
                // The request key is read again in initViews and openUnlockBottomSheetFragment,
                // and both fall back to an empty string when it is missing.
                putExtra("key_request_key", requestKey)
                qs5.a(this, trackSpec)
                uk2.c(this, source)
            }
        }
    }

    private val viewModel: HahTagViewModel by viewModels()

    private var listAdapter: HashTagPreviewAdapter? = null

    private val clickListener = View.OnClickListener { onViewClick(it) }

    /**
     * Set through setResourceListener and notified only from unlockResource.
     */
    private var resourceDownloadListener: lr4? = null

    override fun getViewBinding(): ActivityHashtagContentBinding =
        ActivityHashtagContentBinding.inflate(layoutInflater)

    override fun initObservers() {
        super.initObservers()
        setViewListeners()
        viewModel.loading.observe(this) {
            binding.viewDetailStatus.setLoadingVisible(it)
            // VISIBLE after loading success, INVISIBLE while loading and ERROR
            binding.cardContent.visibility = if (it) View.INVISIBLE else View.VISIBLE
        }
        // An error hides the content card whatever its loading state is, but a later loading value
        // of false makes the card visible again.
        viewModel.error.observe(this) {
            binding.cardContent.visibility = View.INVISIBLE
            binding.viewDetailStatus.setErrorVisible(it)
        }
        viewModel.itemGroup.observe(this) {
            setItemGroup(it)
        }
        viewModel.status.observe(this) {
            setActionStatus(it)
        }
        // Back press uses finishActivity, so it leaves the same way as the close button does.
        onBackPressedDispatcher.addCallback(this) {
            finishActivity()
        }
    }

    override fun initViews() {
        super.initViews()
        // attach gets a null group when the static field was never set or was already cleared.
        viewModel.attach(
            cacheItem,
            intent?.getStringExtra("key_request_key") ?: ""
        )
        // Clearing the field means the next launch cannot pick up a stale group.
        setCacheItem(null)
        initPreviewView()
    }

    private fun finishActivity() {
        f52.h(this)
        finish()
    }

    private fun initPreviewView() {
        listAdapter = HashTagPreviewAdapter(this)
        binding.recyclerList.layoutManager = GridLayoutManager(this, SPAN_COUNT)
        binding.recyclerList.setHasFixedSize(true)
        binding.recyclerList.adapter = listAdapter
        binding.viewDetailStatus.retryListener = {
            viewModel.retry()
        }
        if (!uk2.u(intent)) {
            g52.h(this)
        }
    }

    private fun setViewListeners() {
        binding.ivClose.setOnClickListener(clickListener)
        binding.ivShare.setOnClickListener(clickListener)
        binding.tvUnlock.setOnClickListener(clickListener)
        binding.tvUnlocked.setOnClickListener(clickListener)
    }

    private fun onViewClick(view: View?) {
        // A null view or any other id falls to the else branch and does nothing.
        when (view?.id) {
            R.id.ivClose -> {
                finishActivity()
            }
            R.id.ivShare -> {
                l55.h(this, getString(R.string.hashtag_share_text))
            }
            R.id.tvUnlock -> {
                onStartUnlock()
            }
            R.id.tvUnlocked -> {
                // This path reports through r52.b here and then through r52.a inside onApply, so
                // one click makes two tracking calls.
                r52.b(viewModel.itemGroup.value, trackPageName())
                onApply()
            }
            else -> {}
        }
    }

    /**
     * Also runs from applyResource when the unlock sheet asks to apply. It records the resource
     * key, opens the tryout screen with fixed arguments and a spec of type hashtag, then closes
     * this screen.
     */
    private fun onApply() {
        val itemGroup = viewModel.itemGroup.value
        val pageName = trackPageName()
        r52.a(itemGroup, pageName)
        val trackSpec = TrackSpec().apply { type = "hashtag" }
        KeyboardAppState.l(viewModel.getResourceKey())

        yc.b(
            this,
            TryoutKeyboardActivity.createTryoutIntentWithSpec(
                this,
                24,
                "",
                trackSpec
            )
        )
        // This calls finish directly instead of finishActivity, so f52.h is not called on this
        // path.
        finish()
    }

    private fun onStartUnlock() {
        openUnlockBottomSheetFragment()
        r52.e(viewModel.itemGroup.value, trackPageName())
    }

    override fun getResourcePage(): FragmentActivity = this@HashTagDetailsActivity

    override fun getUnlockedTitle(): String = getString(R.string.unlock_successfully)

    private fun openUnlockBottomSheetFragment() {
        val requestKey = intent?.getStringExtra("key_request_key") ?: ""
        val spec = InsTrackReporter.INSTANCE.buildHashtagSpec(
            requestKey,
            viewModel.getResourceTitle()
        )
        val sheet = UnlockBottomSheetFragment.newInstance(this).apply {
            UnlockBottomSheetFragment.setTrackSpec(this, spec)
            // The two titles are written only when newInstance left a non-null arguments bundle;
            // otherwise they are skipped without notice.
            arguments?.run {
                putString(
                    "extra_apply_btn_title",
                    this@HashTagDetailsActivity.getString(R.string.action_apply_title)
                )
                putString(
                    "extra_apply_title",
                    getUnlockedTitle()
                )
            }
        }
        // Allowing state loss lets the sheet be shown even after the activity has saved its state.
        sheet.showAllowingStateLoss(supportFragmentManager, "UnlockSheetFragment")
    }

    private fun setActionStatus(actionStatus: re0) {
        // Only re0.APPLY takes this branch; every other status swaps the two helper calls between
        // tvUnlock and tvUnlocked.
        if (actionStatus == re0.APPLY) {
            VisibilityHelper.a(binding.tvUnlock)
            VisibilityHelper.c(binding.tvUnlocked)
        } else {
            VisibilityHelper.a(binding.tvUnlocked)
            VisibilityHelper.c(binding.tvUnlock)
        }
    }

    private fun onUnlockEnd(result: Boolean) {
        // realBinding is null-checked, so when it is null only the view update is skipped, while
        // the view model call and tracking below still run.
        realBinding?.run {
            // When result is true, tvUnlock is gone and tvUnlocked is visible; when it is false,
            // the two are reversed.
            tvUnlock.visibility = if (result) View.GONE else View.VISIBLE
            tvUnlocked.visibility = if (result) View.VISIBLE else View.GONE
        }
        if (result) {
            viewModel.unlocked()
            r52.d(viewModel.itemGroup.value, trackPageName())
        }
    }

    private fun setItemGroup(itemGroup: HashTagItemGroup) {
        binding.tvTitle.text = itemGroup.title
        // A null hashTagContent or a null tag list shows an empty grid instead of failing.
        listAdapter?.setList(itemGroup.hashTagContent?.tags ?: emptyList())
        r52.c(itemGroup, trackPageName())
    }

    /**
     * Reads the track spec that qs5.a put into the intent in createIntent, and returns null when
     * there is no intent or no spec.
     */
    private fun trackPageName(): String? {
        val spec = intent?.let { qs5.h(it) }
        return spec?.pageName
    }

    override fun getUnlockAd(): iw1 = i52

    override fun getEmbeddedAd(): k71 = t52

    override fun setResourceListener(listener: lr4?) {
        resourceDownloadListener = listener
    }

    override fun applyResource() {
        onApply()
    }

    override fun unlockResource() {
        // The listener, if one is set, is told first, and then the buttons switch and the view
        // model is marked unlocked.
        resourceDownloadListener?.onDownloaded()
        onUnlockEnd(true)
    }

    override fun onResume() {
        super.onResume()
        // Both oh5 checks must pass. This runs on every resume where they pass, so the unlock
        // buttons are reset and HASHTAG_RES_CHANGED is posted with a null payload each time.
        if (oh5.h() && oh5.k()) {
            z3.a(binding.adContainer)
            realBinding?.run {
                VisibilityHelper.a(tvUnlock)
                VisibilityHelper.c(tvUnlocked)
            }
            EventBus.getDefault()
                .post(rd1(rd1.b.HASHTAG_RES_CHANGED, null))
        }
        // These ad calls run on every resume, whether or not the check above passed.
        h52.j(binding.adContainer, this)
        i52.f(this)
        g52.f(this)
        f52.f(this)
        z42.f(this)
        y42.f(this)
    }
}
