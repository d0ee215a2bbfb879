/*
 * Single-kaomoji page. initViews reads the item, type, content and page name from the intent built
 * by newIntent and hands the item to KaoMjiChildViewModel. Observers map the model's status and
 * progress onto the buttons and onto a registered listener. The unlock bottom sheet works through
 * the overridden methods: setResourceListener registers that listener, unlockResource starts the
 * unlock, and applyResource opens the tryout keyboard. When no listener is set, the progress calls
 * are skipped.
 */
package com.bralerix.app.detail.kaomoji.child

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import base.BindingActivity
import com.bralerix.app.main.kaomoji.list.KaomojiViewItem
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.chartboost.heliumsdk.impl.i16
import com.chartboost.heliumsdk.impl.iw1
import com.chartboost.heliumsdk.impl.k71
import com.chartboost.heliumsdk.impl.kx2
import com.chartboost.heliumsdk.impl.lr4
import com.chartboost.heliumsdk.impl.lx2
import com.chartboost.heliumsdk.impl.mx2
import com.chartboost.heliumsdk.impl.tr4
import com.chartboost.heliumsdk.impl.yc
import com.synovik.inputmethod.databinding.ActivityKaomojiChildBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * One kaomoji of a pack, opened from the pack page for a result: unlocking the pack here returns
 * has_complete_unlock; applying closes the pack page too.
 */
class KaoMojiChildActivity : BindingActivity<ActivityKaomojiChildBinding>(), i16 {
    private val viewModel: KaoMjiChildViewModel by viewModels()
    private var resType = kx2.KAOMOJI.value
    private var resourceListener: lr4? = null

    override fun getViewBinding(): ActivityKaomojiChildBinding = ActivityKaomojiChildBinding.inflate(layoutInflater)

    override fun initViews() {
        // A missing extra falls back to the kaomoji type.
        resType = intent.getIntExtra(EXTRA_RES_TYPE, kx2.KAOMOJI.value)
        viewModel.pageName = intent.getStringExtra(EXTRA_PAGE_NAME).orEmpty()
        val item = intent.getParcelableExtra<KaomojiViewItem>(EXTRA_ITEM)
        viewModel.attachItem(item, resType)
        binding.tvTitle.text = item?.title
        binding.tvContent.text = intent.getStringExtra(EXTRA_CONTENT)
        binding.ivClose.setOnClickListener { finish() }
        binding.btnUnlock.setOnClickListener {
            val spec = viewModel.buildLetterTrack()
            // In free cases the sheet is built with 1 and the unlock starts at once. Otherwise
            // only the sheet built with 0 is shown.
            if (viewModel.isResFreeUnlock()) {
                UnlockBottomSheetFragment.showDialog(UnlockBottomSheetFragment.newBuilder(1).setTrackSpec(spec).build(this), supportFragmentManager)
                unlockResource()
            } else {
                UnlockBottomSheetFragment.showDialog(UnlockBottomSheetFragment.newBuilder(0).setTrackSpec(spec).build(this), supportFragmentManager)
            }
        }
        binding.btnApply.setOnClickListener { applyResource() }
        tr4.j(intent, viewModel.buildLetterTrack())
    }

    override fun initObservers() {
        // Statuses 1, 2 and 3 each show one control; any other value hides all three.
        viewModel.resStatus.observe(this) { status ->
            binding.btnUnlock.isVisible = status == 1
            binding.tvDownloading.isVisible = status == 2
            binding.btnApply.isVisible = status == 3
            // Entering status 2 tells the listener that a download began.
            if (status == 2) resourceListener?.onStartDownload()
        }
        viewModel.downloadProgress.observe(this) { progress ->
            resourceListener?.onProgress(progress)
            // Each value is forwarded first, and onDownloaded fires only on exactly 100.
            if (progress == 100) resourceListener?.onDownloaded()
        }
    }

    override fun setResourceListener(listener: lr4?) {
        resourceListener = listener
    }

    override fun unlockResource() {
        viewModel.unlockResource()
        // The OK result with has_complete_unlock is set as soon as the unlock starts; the caller
        // receives it when this page finishes.
        setResult(Activity.RESULT_OK, Intent().putExtra("has_complete_unlock", true))
    }

    override fun applyResource() {
        // Tryout type for each resource: kaomoji 16, text art 17, quote 18, anything else 15.
        val tryoutType = when (resType) {
            kx2.KAOMOJI.value -> 16
            kx2.TEXT_ART.value -> 17
            kx2.QUOTE.value -> 18
            else -> 15
        }
        val tryout = TryoutKeyboardActivity.createTryoutIntent(this, tryoutType, "")
        // This is null when the model holds no detail item.
        tryout.putExtra("extra_kaomoji_group_key", viewModel.detailItem.value?.kbGroupKey)
        yc.b(this, tryout)
        // Sent through LocalBroadcastManager, so only receivers registered in this app for this
        // action get it, before this page finishes.
        LocalBroadcastManager.getInstance(applicationContext)
            .sendBroadcast(Intent("action_finish_kaomoji_content"))
        finish()
    }

    override fun getUnlockedTitle(): String = getString(R.string.unlock_successfully)

    override fun getResourcePage(): FragmentActivity = this

    /**
     * Both the embedded ad and the unlock ad are chosen by resType.
     */
    override fun getEmbeddedAd(): k71 = lx2.a(resType)

    override fun getUnlockAd(): iw1 = mx2.a(resType)

    companion object {
        private const val EXTRA_ITEM = "extra_kaomoji_item"
        private const val EXTRA_RES_TYPE = "res_type"
        private const val EXTRA_CONTENT = "extra_content"
        private const val EXTRA_PAGE_NAME = "extra_page_name"

        // content may be null, which leaves tvContent empty.
        fun newIntent(context: Context, item: KaomojiViewItem, resType: Int, content: String?, pageName: String): Intent =
            Intent(context, KaoMojiChildActivity::class.java)
                .putExtra(EXTRA_ITEM, item)
                .putExtra(EXTRA_RES_TYPE, resType)
                .putExtra(EXTRA_CONTENT, content)
                .putExtra(EXTRA_PAGE_NAME, pageName)
    }
}
