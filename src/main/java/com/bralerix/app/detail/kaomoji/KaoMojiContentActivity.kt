/*
 * Shows one kaomoji resource as a two-column preview grid with a title and a single action button
 * that moves between unlock, downloading and apply states, all driven by LiveData from the view
 * model. initViews reads the resource key from the intent and builds the grid. initObservers then
 * binds every LiveData, registers a local broadcast that closes the screen, routes back presses,
 * and starts the first fetch; loadData depends on resKey already being set by initViews. Tapping a
 * preview opens a child page for a result, and a returned has_complete_unlock flag makes the view
 * model refresh unlock status. The i16 overrides at the end return per-type objects and send
 * unlock and apply back into the view model.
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
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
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
import com.bralerix.app.detail.kaomoji.adapter.KaoMojiPreviewAdapter
import com.bralerix.app.detail.kaomoji.child.KaoMojiChildActivity
import com.bralerix.app.main.kaomoji.list.KaomojiViewItem
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.app.ui.limit.LimitUnlockManager
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.synovik.inputmethod.databinding.ActivityKaomojiContentBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class KaoMojiContentActivity :
    BindingActivity<ActivityKaomojiContentBinding>(),
    i16 {
    /**
     * Single source for loading, error, detail item, resource status and download progress; every
     * observer below reads from it.
     */
    private val viewModel: KaomojiDetailViewModel by viewModels()
    private var reportPageName: String = ""
    /**
     * Nullable because it is created in initViews, which onNewIntent calls again, so a fresh
     * adapter replaces the old one.
     */
    private var listAdapter: KaoMojiPreviewAdapter? = null
    private val resType = kx2.KAOMOJI.value
    /**
     * Null when the "res_key" extra is absent; passed to fetchDetail unchanged.
     */
    private var resKey: String? = null

    /**
     * Stays null until setResourceListener is called, so progress and start events before that are
     * dropped by the safe calls.
     */
    private var resourceDownloadListener: lr4? = null

    override fun getViewBinding() = ActivityKaomojiContentBinding.inflate(layoutInflater, null, false)

    override fun initViews() {
        resKey = intent?.getStringExtra("res_key")
        reportPageName = uk2.q(intent)

        listAdapter = KaoMojiPreviewAdapter(this)
        listAdapter?.itemStateListener =
            object : u14 {
                override fun a(textArtValue: String, position: Int) {
                    openChildPageActivity(textArtValue)
                }
            }
        val gridLayoutManager = GridLayoutManager(this, SPAN_COUNT)
        // Items whose view type is 1 fill the whole row, and all others take one column. Example:
        // a type-1 row at position 0 spans both columns, then positions 1 and 2 share the next
        // row.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (listAdapter?.getItemViewType(position) == 1) {
                    SPAN_COUNT
                } else {
                    1
                }
            }
        }
        binding.recyclerList.layoutManager = gridLayoutManager
        binding.recyclerList.setHasFixedSize(true)
        binding.recyclerList.adapter = listAdapter

        // Retry repeats the same fetch with the current resKey.
        binding.viewDetailStatus.retryListener = {
            loadData()
        }
        if (!uk2.u(intent)) {
            ww2.b.a(resType).h(this)
        }
    }

    override fun initObservers() {
        super.initObservers()
        // Registered on the application-context instance, the same one onDestroy unregisters from.
        val localBroad = LocalBroadcastManager.getInstance(applicationContext)
        localBroad.registerReceiver(finishReceiver, IntentFilter("action_finish_kaomoji_content"))
        setViewListeners()
        viewModel.getLoading().observe(
            this,
            Observer {
                binding.viewDetailStatus.setLoadingVisible(it)
                // INVISIBLE rather than GONE, so the card keeps its space while loading.
                binding.cardContent.visibility = if (it) View.INVISIBLE else View.VISIBLE
            },
        )

        viewModel.getError().observe(
            this,
            Observer {
                binding.cardContent.visibility = View.INVISIBLE
                binding.viewDetailStatus.setErrorVisible(it)
            },
        )
        viewModel.getDetailItem().observe(
            this,
            Observer {
                setKaoMojiViewData(it)
            },
        )

        viewModel.getResStatus().observe(
            this,
            Observer { status ->
                setResourceStatus(status)
            },
        )

        // onProgress is called for every value, and a value of exactly 100 also calls onDownloaded
        // after it.
        viewModel.getDownloadProgress().observe(
            this,
            Observer { progress ->
                resourceDownloadListener?.onProgress(progress)
                if (progress == 100) {
                    resourceDownloadListener?.onDownloaded()
                }
            },
        )
        // Mode 1 always refreshes the button text, mode 3 refreshes it only once the time limit
        // has passed, and other modes or a null b() change nothing.
        LimitUnlockManager.status.observe(this) {
            it.b()?.let { limit ->
                if (limit.mode == 1) {
                    updateUnlockButton(viewModel.isResFreeUnlock())
                } else if (limit.mode == 3) {
                    if (viewModel.isLimitOverTime()) {
                        updateUnlockButton(viewModel.isResFreeUnlock())
                    }
                }
            }
        }
        // Back presses go through finishActivity, so the xw2 call runs the same way as for the
        // close icon.
        onBackPressedDispatcher.addCallback {
            finishActivity()
        }
        // The fetch starts last, after every observer is attached, so the first results are not
        // missed.
        loadData()
    }

    private fun openChildPageActivity(content: String) {
        // Does nothing if the detail has not loaded yet, since the child page needs the item.
        val item = viewModel.getDetailItem().value ?: return
        val intent =
            KaoMojiChildActivity.newIntent(
                this,
                item,
                resType,
                content,
                reportPageName,
            )
        yc.a(openChildLauncher, intent)
    }

    private fun loadData() {
        viewModel.fetchDetail(resKey, resType)
    }

    override fun onResume() {
        super.onResume()
        // Reread on every resume, so the button label follows any change in free-unlock state made
        // while the screen was paused.
        updateUnlockButton(viewModel.isResFreeUnlock())
        yw2.b.a(this.resType).j(binding.adContainer, this)

        ix2.b.a(this.resType).f(this)
        lx2.b.a(this.resType).f(this)
        mx2.b.a(this.resType).f(this)
        xw2.b.a(this.resType).f(this)
        ww2.b.a(this.resType).f(this)
    }

    private fun finishActivity() {
        xw2.b.a(resType).h(this)
        finish()
    }

    private fun onViewClick(v: View?) {
        when (v?.id) {
            R.id.ivClose -> {
                finishActivity()
            }
            R.id.btnUnlock -> {
                // When free, the download dialog is shown and unlocking starts at once. Otherwise
                // the unlock dialog is shown, and the click is reported in both cases.
                if (viewModel.isResFreeUnlock()) {
                    showDownloadDialog()
                    unlockResource()
                } else {
                    showUnlockDialog()
                }
                viewModel.reportUnlockClick(intent)
            }
            R.id.btnApply -> {
                applyResource()
                viewModel.reportApplyClick(intent)
            }
            R.id.ivShare -> {
                l55.h(
                    this,
                    getString(R.string.kao_moji_share_content),
                )
            }
        }
    }

    private val finishReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent?,
            ) {
                // Skips a second finish when the activity is already closing.
                if (isFinishing) return
                val action = intent?.action
                if (action == "action_finish_kaomoji_content") {
                    finish()
                }
            }
        }

    /**
     * Registered as a field initializer, during construction, because the Activity Result API
     * needs registration before the activity is started.
     */
    private val openChildLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            this::onBackActivityResult,
        )

    private fun onBackActivityResult(result: ActivityResult?) {
        // Only RESULT_OK with the extra set to true refreshes status, and a cancel or a missing
        // extra leaves it unchanged.
        if (result?.resultCode == Activity.RESULT_OK) {
            if (result.data?.getBooleanExtra("has_complete_unlock", false) == true) {
                viewModel.refreshItemUnlockStatus()
            }
        }
    }

    private fun setViewListeners() {
        binding.ivClose.setOnClickListener(clickListener)
        binding.ivShare.setOnClickListener(clickListener)
        binding.btnUnlock.setOnClickListener(clickListener)
        binding.btnApply.setOnClickListener(clickListener)
    }

    /**
     * Created during construction, so it already exists when setViewListeners runs from
     * initObservers.
     */
    private val clickListener =
        View.OnClickListener {
            onViewClick(it)
        }

    private fun setKaoMojiViewData(item: KaomojiViewItem?) {
        // A null item hides the card with GONE and skips the title, list and report steps.
        val isVisible = item != null
        binding.cardContent.visibility = if (isVisible) View.VISIBLE else View.GONE
        if (!isVisible) return
        item?.let {
            binding.tvTitle.text = item.title
            // Preview rows come from the view model, not from the item itself.
            listAdapter?.setList(viewModel.getPreviewItems())

            updateUnlockButton(viewModel.isResFreeUnlock())
            viewModel.reportDetailShow(intent)
        }
    }

    // 1: locked, 2: downloading, 3: unlocked and ready to apply
    private fun setResourceStatus(status: Int) {
        // All three views are hidden first, so at most one shows afterwards; an unknown status
        // leaves all of them hidden.
        VisibilityHelper.a(binding.btnApply)
        VisibilityHelper.a(binding.btnUnlock)
        VisibilityHelper.a(binding.tvDownloading)
        when (status) {
            1 -> {
                VisibilityHelper.c(binding.btnUnlock)
            }
            2 -> {
                VisibilityHelper.c(binding.tvDownloading)
                // The listener hears of the start only if one has been set by then.
                resourceDownloadListener?.onStartDownload()
            }
            3 -> {
                VisibilityHelper.c(binding.btnApply)
                viewModel.reportUnlocked(intent)
            }
        }
    }

    private fun showUnlockDialog() {
        val params = viewModel.buildKaomojiParams(intent)
        // Differs from showDownloadDialog only in the builder argument; both pass the same
        // tracking params from the intent.
        val dialog = UnlockBottomSheetFragment.newBuilder(0).setTrackSpec(params).build(this)
        UnlockBottomSheetFragment.showDialog(dialog, supportFragmentManager)
    }

    private fun showDownloadDialog() {
        val params = viewModel.buildKaomojiParams(intent)
        val dialog = UnlockBottomSheetFragment.newBuilder(1).setTrackSpec(params).build(this)
        UnlockBottomSheetFragment.showDialog(dialog, supportFragmentManager)
    }

    /**
     * A free resource shows the download label, and any other shows the unlock label.
     */
    private fun updateUnlockButton(free: Boolean) {
        binding.btnUnlock.text =
            getString(
                if (free) R.string.download else R.string.keyboards_unlock,
            )
    }

    override fun getEmbeddedAd(): k71 {
        return lx2.b.a(resType)
    }

    override fun getResourcePage(): FragmentActivity {
        return this
    }

    override fun getUnlockAd(): iw1 {
        return mx2.b.a(resType)
    }

    override fun getUnlockedTitle(): String {
        return getString(R.string.unlock_successfully)
    }

    /**
     * The listener kept here receives start, progress and completion events from setResourceStatus
     * and the progress observer.
     */
    override fun setResourceListener(listener: lr4?) {
        resourceDownloadListener = listener
    }

    override fun unlockResource() {
        viewModel.unlockResource()
    }

    override fun applyResource() {
        // tryout page type for the resource kind
        val skinType =
            when (resType) {
                kx2.KAOMOJI.value -> 16
                kx2.TEXT_ART.value -> 17
                kx2.QUOTE.value -> 18
                else -> 15
            }
        val intent: Intent = TryoutKeyboardActivity.createTryoutIntent(this, skinType, "")
        // The extra is null when the detail item has not loaded.
        intent.putExtra("extra_kaomoji_group_key", viewModel.getDetailItem().value?.kbGroupKey)
        yc.b(this, intent)
        viewModel.reportApplied(this.intent)
        // The screen closes right after launching the tryout page and reporting the apply.
        finish()
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so the receiver cannot call finish on a destroyed
        // activity.
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(finishReceiver)
        super.onDestroy()
    }

    /**
     * The new intent replaces the old one so initViews reads its key. loadData is called directly
     * because initObservers, which made the first fetch, does not run again.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        initViews()
        loadData()
    }

    companion object {
        private const val SPAN_COUNT = 2
    }
}
