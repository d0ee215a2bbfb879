/*
 * Shows the detail page for one kaomoji-family resource, picked by a key and a type read from the
 * launching intent. initViews reads those extras and builds the preview list, and initObservers
 * wires the view model's LiveData to the UI before it starts the first load. The view model's
 * detailItem, resStatus and downloadProgress decide the title, the preview rows and which action
 * button is shown. Tapping a preview row opens a child page for a result, and an OK result
 * carrying has_complete_unlock refreshes the unlock state. A local broadcast with
 * action_finish_kaomoji_content closes the page; the receiver is registered in initObservers and
 * unregistered in onDestroy.
 */
package com.bralerix.app.detail.kaomoji

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import base.BindingActivity
import com.chartboost.heliumsdk.impl.i16
import com.chartboost.heliumsdk.impl.iw1
import com.chartboost.heliumsdk.impl.ix2
import com.chartboost.heliumsdk.impl.k71
import com.chartboost.heliumsdk.impl.kx2
import com.chartboost.heliumsdk.impl.l55
import com.chartboost.heliumsdk.impl.lr4
import com.chartboost.heliumsdk.impl.lx2
import com.chartboost.heliumsdk.impl.mx2
import com.chartboost.heliumsdk.impl.VisibilityHelper
import com.chartboost.heliumsdk.impl.u14
import com.chartboost.heliumsdk.impl.uk2
import com.chartboost.heliumsdk.impl.ww2
import com.chartboost.heliumsdk.impl.xw2
import com.chartboost.heliumsdk.impl.yc
import com.chartboost.heliumsdk.impl.yw2
import com.bralerix.app.detail.kaomoji.adapter.KaoMjiQTPreviewAdapter
import com.bralerix.app.detail.kaomoji.child.KaoMojiChildActivity
import com.bralerix.app.main.kaomoji.list.KaomojiViewItem
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.app.ui.limit.LimitUnlockManager
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.synovik.inputmethod.databinding.ActivityQtContentBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class KaoMjiQTContentActivity : BindingActivity<ActivityQtContentBinding>(), i16 {

    private var reportPageName = ""
    private val viewModel: KaomojiDetailViewModel by viewModels()

    private val openChildLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onBackActivityResult(it)
    }

    private var resKey: String? = null
    /**
     * Falls back to the KAOMOJI type when the launching intent has no res_type extra; the same
     * fallback is applied again in initViews.
     */
    private var resType: Int = kx2.KAOMOJI.value
    private var listAdapter: KaoMjiQTPreviewAdapter? = null
    /**
     * Supplied from outside through setResourceListener and may stay null, so every call on it is
     * null-safe.
     */
    private var resourceDownloadListener: lr4? = null

    private val finishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Skips a second finish when the page is already closing.
            if (isFinishing) return
            if (intent?.action == "action_finish_kaomoji_content") {
                finish()
            }
        }
    }

    companion object {
        private const val EXTRA_RES_KEY = "res_key"
    }

    override fun getViewBinding(): ActivityQtContentBinding  = ActivityQtContentBinding.inflate(layoutInflater)

    override fun initViews() {
        // Runs again from onNewIntent after setIntent, so key, type and page name follow the
        // newest intent; a missing res_key leaves resKey null, and it is passed to fetchDetail
        // unchanged.
        intent?.let { intent ->
            resKey = intent.getStringExtra(EXTRA_RES_KEY)
            resType = intent.getIntExtra("res_type", kx2.KAOMOJI.value)
            reportPageName = uk2.q(this.intent)
        }
        // A new adapter is built on every initViews call, and the RecyclerView is pointed at it
        // below.
        listAdapter = KaoMjiQTPreviewAdapter(this).apply {
            itemStateListener = object : u14 {
                override fun a(content: String, position: Int) {
                    openChildPageActivity(content)
                }
            }
        }

        binding.recyclerList.apply {
            layoutManager = LinearLayoutManager(this@KaoMjiQTContentActivity, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(true)
            adapter = listAdapter
        }

        binding.viewDetailStatus.retryListener = {
            loadData()
        }

        // This call runs only when uk2.u returns false for the launching intent.
        if (!uk2.u(intent)) {
            ww2.a(resType).h(this)
        }
    }

    override fun initObservers() {
        super.initObservers()
        val filter = IntentFilter("action_finish_kaomoji_content")
        // The application context is used here, and onDestroy unregisters with the same context
        // and receiver.
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(finishReceiver, filter)
        setViewListeners()
        viewModel.loading.observe(this) {
            binding.viewDetailStatus.setLoadingVisible(it)
            // The card is hidden, not removed, while loading, so the layout keeps its space.
            binding.cardContent.isInvisible = it
        }
        viewModel.error.observe(this) {
            // The card is hidden for any emitted error value; only the status view gets the value
            // itself.
            binding.cardContent.visibility = View.INVISIBLE
            binding.viewDetailStatus.setErrorVisible(it)
        }

        viewModel.detailItem.observe(this) {
            setKaoMjiViewData(it)
        }

        viewModel.resStatus.observe(this) {
            setResourceStatus(it)
        }

        // A progress of 100 first calls onProgress(100) and then onDownloaded, so the listener
        // sees the final value before completion.
        viewModel.downloadProgress.observe(this) {
            resourceDownloadListener?.onProgress(it)
            if (it == 100) {
                resourceDownloadListener?.onDownloaded()
            }
        }
        LimitUnlockManager.status.observe(this) {
            // Mode 1 always refreshes the button label, mode 3 does so only when isLimitOverTime
            // is true, and every other mode is ignored.
            it.b()?.let { status ->
                if (status.mode == 1) {
                    updateUnlockButton(viewModel.isResFreeUnlock)
                } else if (status.mode == 3 && viewModel.isLimitOverTime) {
                    updateUnlockButton(viewModel.isResFreeUnlock)
                }
            }
        }

        // Back presses go through finishActivity, so they run the same steps as the close icon.
        onBackPressedDispatcher.addCallback {
            finishActivity()
        }
        loadData()
    }

    private fun setViewListeners() {
        binding.ivClose.setOnClickListener(clickListener)
        binding.ivShare.setOnClickListener(clickListener)
        binding.btnUnlock.setOnClickListener(clickListener)
        binding.btnApply.setOnClickListener(clickListener)
    }

    private fun setKaoMjiViewData(item: KaomojiViewItem?) {
        // A null item hides the card and returns early, so the preview list, button label and show
        // report are set only for a loaded item.
        binding.cardContent.isVisible = item != null
        if (item == null) return
        binding.tvTitle.text = item.title
        listAdapter?.setList(viewModel.previewItems)
        updateUnlockButton(viewModel.isResFreeUnlock)
        viewModel.reportDetailShow(this.intent)
    }

    private fun setResourceStatus(status: Int) {
        VisibilityHelper.a(binding.btnApply)
        VisibilityHelper.a(binding.btnUnlock)
        VisibilityHelper.a(binding.tvDownloading)
        // 1: locked, 2: downloading, 3: ready to apply
        when (status) {
            1 -> {
                VisibilityHelper.c(binding.btnUnlock)
            }
            2 -> {
                VisibilityHelper.c(binding.tvDownloading)
                // Download start is signalled only on a status change to 2; progress and
                // completion come later through downloadProgress.
                resourceDownloadListener?.onStartDownload()
            }
            3 -> {
                VisibilityHelper.c(binding.btnApply)
                viewModel.reportUnlocked(this.intent)
            }
        }
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(finishReceiver)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Without setIntent, initViews would still read the extras of the first intent.
        setIntent(intent)
        initViews()
        loadData()
    }

    override fun onResume() {
        super.onResume()
        // Re-reads isResFreeUnlock on each resume, so the label follows any change made while the
        // page was in the background.
        updateUnlockButton(viewModel.isResFreeUnlock)
        val containerAd = yw2.a(resType)
        containerAd.j(binding.adContainer, this)
        ix2.a(resType).f(this)
        lx2.a(resType).f(this)
        mx2.a(resType).f(this)
        xw2.a(resType).f(this)
        ww2.a(resType).f(this)
    }

    private fun loadData() {
        viewModel.fetchDetail(resKey, resType)
    }

    override fun getEmbeddedAd(): k71 = lx2.a(resType)

    override fun getUnlockAd(): iw1 = mx2.a(resType)

    override fun getResourcePage(): FragmentActivity = this

    override fun getUnlockedTitle(): String = getString(R.string.unlock_successfully)

    override fun setResourceListener(resourceDownloadListener: lr4?) {
        this.resourceDownloadListener = resourceDownloadListener
    }

    override fun unlockResource() {
        viewModel.unlockResource()
    }

    override fun applyResource() {
        // Maps the resource type to a tryout code: KAOMOJI gives 16, TEXT_ART 17, QUOTE 18, and
        // any other type 15.
        val tryoutType = when (resType) {
            kx2.KAOMOJI.value -> 16
            kx2.TEXT_ART.value -> 17
            kx2.QUOTE.value -> 18
            else -> 15
        }
        val intent = TryoutKeyboardActivity.createTryoutIntent(this, tryoutType, "")
        intent.putExtra(
            "extra_kaomoji_group_key",
            viewModel.detailItem.value?.kbGroupKey
        )

        yc.b(this, intent)
        viewModel.reportApplied(this.intent)
        // The page closes right after the tryout start and the applied report.
        finish()
    }

    private fun finishActivity() {
        xw2.a(resType).h(this)
        finish()
    }

    private val clickListener = View.OnClickListener {
        when (it?.id) {
            R.id.ivClose -> finishActivity()
            R.id.ivShare -> l55.h(this, getString(R.string.kao_moji_share_content))
            R.id.btnUnlock -> {
                // A free resource shows the download sheet and starts unlocking at once, while a
                // paid one only shows the unlock sheet; the click is reported in both cases.
                if (viewModel.isResFreeUnlock) {
                    showDownloadDialog()
                    viewModel.unlockResource()
                } else {
                    showUnlockDialog()
                }
                viewModel.reportUnlockClick(this.intent)
            }

            R.id.btnApply -> {
                applyResource()
                viewModel.reportApplyClick(this.intent)
            }
        }
    }

    private fun openChildPageActivity(content: String?) {
        val item = viewModel.detailItem.value
        // Taps made before the detail has loaded are ignored.
        if (item == null) return
        KaoMojiChildActivity.newIntent(this, item, resType, content, reportPageName).let { intent ->
            yc.a(openChildLauncher, intent)
        }
    }

    private fun onBackActivityResult(result: ActivityResult?) {
        // Cancelled or failed child results, and results without has_complete_unlock set to true,
        // leave the unlock state as it is.
        if (result != null && result.resultCode == Activity.RESULT_OK) {
            val intent = result.data
            if (intent?.getBooleanExtra(
                    "has_complete_unlock",
                    false
                ) == true
            ) {
                viewModel.refreshItemUnlockStatus()
            }
        }
    }

    private fun showUnlockDialog() {
        val param = viewModel.buildKaomojiParams(intent)
        // Uses builder argument 0; showDownloadDialog uses 1 with the same tracking parameters.
        UnlockBottomSheetFragment.showDialog(UnlockBottomSheetFragment.newBuilder(0).setTrackSpec(param).build(this), supportFragmentManager)
    }

    private fun showDownloadDialog() {
        val param = viewModel.buildKaomojiParams(intent)
        UnlockBottomSheetFragment.showDialog(UnlockBottomSheetFragment.newBuilder(1).setTrackSpec(param).build(this), supportFragmentManager)
    }

    private fun updateUnlockButton(isFreeUnlock: Boolean) {
        // Free resources read as download, the rest as unlock.
        binding.btnUnlock.text =
            if (isFreeUnlock) getString(R.string.download) else getString(R.string.keyboards_unlock)
    }
}
