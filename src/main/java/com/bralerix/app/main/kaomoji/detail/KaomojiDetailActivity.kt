/*
 * Shows the entries of one kaomoji-family resource (kaomoji, text art or quote, picked by an int
 * type from the launching intent) and handles unlocking, download progress and applying it.
 * initViews reads the key and type from the intent and sets up the adapter and click handlers.
 * initObservers binds the view model's LiveData to the visibility of the content, the status view
 * and the unlock/apply/progress controls, then starts the fetch. resStatus decides which single
 * action control is shown, and downloadProgress drives both the inline bar and resourcePage.
 * onNewIntent reuses this instance: it swaps the intent, reruns initViews and fetches again.
 */
package com.bralerix.app.main.kaomoji.detail

import android.content.Intent
import android.view.View
import androidx.activity.addCallback
import androidx.activity.viewModels
import base.BindingActivity
import com.chartboost.heliumsdk.impl.fx2
import com.chartboost.heliumsdk.impl.ImmersionBarHelper
import com.chartboost.heliumsdk.impl.ix2
import com.chartboost.heliumsdk.impl.kx2
import com.chartboost.heliumsdk.impl.l55
import com.chartboost.heliumsdk.impl.lx2
import com.chartboost.heliumsdk.impl.mx2
import com.chartboost.heliumsdk.impl.KaomojiDetailItem
import com.chartboost.heliumsdk.impl.uk2
import com.chartboost.heliumsdk.impl.ww2
import com.chartboost.heliumsdk.impl.xw2
import com.chartboost.heliumsdk.impl.yc
import com.chartboost.heliumsdk.impl.yw2
import com.bralerix.app.detail.kaomoji.KaomojiDetailViewModel
import com.bralerix.app.ui.limit.LimitUnlockManager
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.synovik.inputmethod.databinding.ActivityKaomojiDetailBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class KaomojiDetailActivity : BindingActivity<ActivityKaomojiDetailBinding>() {
    private var listAdapter: KaomojiDetailListAdapter? = null
    /**
     * Readable from outside but assigned only inside this class; it falls back to
     * kx2.KAOMOJI.value.
     */
    var resType = kx2.KAOMOJI.value
        private set
    private var resKey: String? = null
    private val resourcePage = fx2(this)
    private val detailViewModel: KaomojiDetailViewModel by viewModels()
    override fun getViewBinding() = ActivityKaomojiDetailBinding.inflate(layoutInflater)

    override fun initViews() {
        resKey = intent?.getStringExtra(EXTRA_RES_KEY)
        // The elvis covers a null intent; a missing extra already falls back through getIntExtra's
        // default.
        resType = intent?.getIntExtra(EXTRA_RES_TYPE, kx2.KAOMOJI.value) ?: kx2.KAOMOJI.value
        // A new adapter and layout manager are built on every initViews call, so onNewIntent
        // replaces the list rather than reusing it.
        listAdapter = KaomojiDetailListAdapter(resType)
        binding.rvResList.layoutManager = listAdapter?.createLayoutManager(this)
        binding.rvResList.adapter = listAdapter
        binding.imgBack.setOnClickListener {
            finishActivity()
        }
        binding.btnUnlock.setOnClickListener {
            // A free-unlock resource is unlocked directly through the view model; otherwise the
            // params built from the intent go to resourcePage.b. The click is reported in both
            // cases.
            if (detailViewModel.isResFreeUnlock()) {
                detailViewModel.unlockResource()
            } else {
                resourcePage.b(detailViewModel.buildKaomojiParams(intent))
            }
            detailViewModel.reportUnlockClick(intent)
        }
        binding.btnApply.setOnClickListener {
            applyResource()
            detailViewModel.reportApplyClick(intent)
        }
        binding.viewDetailStatus.retryListener = {
            detailViewModel.fetchDetail(resKey, resType)
        }
        binding.imgShare.setOnClickListener {
            l55.h(this, getString(R.string.theme_share_content))
        }
        if (!uk2.u(intent)) {
            ww2.a(resType).h(this)
        }
    }

    /**
     * The back arrow and the back-press callback both go through here, so xw2.a(resType).h(this)
     * runs before every finish.
     */
    private fun finishActivity() {
        xw2.a(resType).h(this)
        finish()
    }

    override fun initObservers() {
        detailViewModel.loading.observe(this) {
            binding.viewDetailStatus.setLoadingVisible(it)
            binding.flContentLayout.visibility = if (it) View.INVISIBLE else View.VISIBLE
        }
        detailViewModel.error.observe(this) {
            // An error hides the content with INVISIBLE, which keeps its layout space, whereas a
            // null detail item uses GONE.
            binding.flContentLayout.visibility = View.INVISIBLE
            binding.viewDetailStatus.setErrorVisible(it)
        }
        detailViewModel.detailItem.observe(this) {
            binding.flContentLayout.visibility = if (it == null) View.GONE else View.VISIBLE
            // Once the content is hidden for a null item, the title, the list and the show report
            // are left untouched.
            if (it == null) return@observe
            binding.tvResTitle.text = it.title
            // Each content string becomes one KaomojiDetailItem; null content submits a null list.
            listAdapter?.submitList(it.content?.map { content -> KaomojiDetailItem(content) })
            updateUnlockButton(detailViewModel.isResFreeUnlock())
            detailViewModel.reportDetailShow(intent)
        }
        // 1: locked, 2: downloading, 3: unlocked
        detailViewModel.resStatus.observe(this) {
            // All three controls are hidden first, so each status shows at most one of them; a
            // null or unknown status leaves all three hidden.
            binding.btnApply.visibility = View.GONE
            binding.btnUnlock.visibility = View.GONE
            binding.progressBar.root.visibility = View.GONE
            when {
                it != null && it == 1 -> binding.btnUnlock.visibility = View.VISIBLE
                it != null && it == 2 -> {
                    binding.progressBar.root.visibility = View.VISIBLE
                    resourcePage.c()
                }
                it != null && it == 3 -> {
                    binding.btnApply.visibility = View.VISIBLE
                    detailViewModel.reportUnlocked(intent)
                }
                else -> {}
            }
        }
        detailViewModel.downloadProgress.observe(this) {
            binding.progressBar.progressDownload.progress = it
            resourcePage.d(it)
            // At 100, resourcePage.a() is called in addition to d(100).
            if (it == 100) {
                resourcePage.a()
            }
        }
        // Called once the observers above are attached; the retry listener and onNewIntent call it
        // again.
        detailViewModel.fetchDetail(resKey, resType)
        // Only modes 1 and 3 refresh the button label, and mode 3 only when isLimitOverTime() is
        // true; a null from b() does nothing.
        LimitUnlockManager.status.observe(this) { result ->
            result.b()?.also { status ->
                when (status.mode) {
                    1 -> updateUnlockButton(detailViewModel.isResFreeUnlock())
                    3 -> {
                        if (detailViewModel.isLimitOverTime()) {
                            updateUnlockButton(detailViewModel.isResFreeUnlock())
                        }
                    }
                    else -> {}
                }
            }
        }
        // Routes the system back action through finishActivity instead of a plain finish.
        this.onBackPressedDispatcher.addCallback {
            finishActivity()
        }
    }

    fun applyResource() {
        // Tryout keyboard page type for the resource type
        val categoryName = when (resType) {
            // Example: a TEXT_ART type opens the tryout page with 17, and any unlisted type gets
            // 15.
            kx2.KAOMOJI.value -> 16
            kx2.TEXT_ART.value -> 17
            kx2.QUOTE.value -> 18
            else -> 15
        }
        val intent = TryoutKeyboardActivity.createTryoutIntent(this, categoryName, "")
        // The group key is null if no detail item has loaded yet.
        intent.putExtra("extra_kaomoji_group_key", detailViewModel.detailItem.value?.kbGroupKey)
        yc.b(this, intent)
        // this.intent is the activity's launching intent, not the tryout intent held in the local
        // variable above.
        detailViewModel.reportApplied(this.intent)
        finish()
    }

    fun unlockResource() {
        detailViewModel.unlockResource()
    }

    private fun updateUnlockButton(isFreeUnlock: Boolean) {
        // Free-unlock resources show the download label; all others show the unlock label.
        binding.btnUnlock.text = if (isFreeUnlock) getString(R.string.download) else getString(R.string.keyboards_unlock)
    }

    override fun initStatusBar() {
        ImmersionBarHelper.setTransparentStatusBar(this)
    }

    override fun onResume() {
        super.onResume()
        // The label is recomputed on each resume, as well as after the detail loads and on limit
        // status changes.
        updateUnlockButton(detailViewModel.isResFreeUnlock())
        yw2.a(resType).j(binding.adContainer, this)
        ix2.a(resType).f(this)
        lx2.a(resType).f(this)
        mx2.a(resType).f(this)
        xw2.a(resType).f(this)
        ww2.a(resType).f(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent comes first so that initViews and the later report calls read the new extras.
        setIntent(intent)
        initViews()
        detailViewModel.fetchDetail(resKey, resType)
    }

    companion object {
        private const val EXTRA_RES_KEY = "res_key"
        private const val EXTRA_RES_TYPE = "res_type"
    }
}
