/*
 * Shows one bio text with a copy-or-unlock button and a two-column grid of highlight items, with
 * BioDetailViewModel holding the content and the unlock logic. createIntent packs a
 * KaomojiDataItem, a BioListItem and a source tag into extras. onCreate unpacks them through
 * initParam before super.onCreate, so the view model is attached before the tracking call and
 * before the base class's creation runs. The copy button goes through the view model. An
 * openUnlockPage emission opens an unlock sheet, and the i16 callbacks (setResourceListener, then
 * unlockResource) carry the unlock result back to the stored listener and the view model.
 */
package com.bralerix.app.ui.ins.bio

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.viewModels
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import base.BindingActivity
import com.chartboost.heliumsdk.impl.InsTrackReporter
import com.chartboost.heliumsdk.impl.i16
import com.chartboost.heliumsdk.impl.iw1
import com.chartboost.heliumsdk.impl.ji1
import com.chartboost.heliumsdk.impl.k71
import com.chartboost.heliumsdk.impl.k75
import com.chartboost.heliumsdk.impl.lr4
import com.chartboost.heliumsdk.impl.no
import com.chartboost.heliumsdk.impl.oo
import com.chartboost.heliumsdk.impl.qo
import com.bralerix.app.data.model.highlight.HighlightItem
import com.bralerix.app.data.model.kaomoji.KaomojiDataItem
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.inputmethod.keyboard.GridSpacingItemDecoration
import com.bralerix.recommend.adapter.RecommendHighLightAdapter
import com.bralerix.ui.CategoryCommonActivity
import com.synovik.inputmethod.databinding.ActivityBioDetailsBinding
import androidx.fragment.app.FragmentActivity
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class BioDetailActivity : BindingActivity<ActivityBioDetailsBinding>(), i16 {
    companion object {
        private const val EXTRA_BIO_CONTENT_ITEM = "extra_bio_content_item"
        fun createIntent(context: Context, data: KaomojiDataItem, contentItem: BioListItem): Intent {
            val intent = Intent(context, BioDetailActivity::class.java)
            // This key must match the one initParam reads. The content item travels under
            // EXTRA_BIO_CONTENT_ITEM instead.
            intent.putExtra("key_parcelable_data", data)
            intent.putExtra(EXTRA_BIO_CONTENT_ITEM, contentItem)
            intent.putExtra("key_source", "bios_page")
            return intent
        }
    }

    /**
     * Stays null until setResourceListener is called. While it is null, unlockResource skips the
     * download notification.
     */
    private var resourceDownloadListener: lr4? = null
    private val viewModel: BioDetailViewModel by viewModels()

    private lateinit var highLightAdapter: RecommendHighLightAdapter
    /**
     * Starts from the first element of ji1.a() and is replaced by the content item's color in
     * initParam. initViews passes it to getDrawable, so it must be a drawable resource id.
     */
    private var detailColor: Int = ji1.a()[0]

    private fun initHighLight() {
        highLightAdapter = RecommendHighLightAdapter()
        val manager = GridLayoutManager(this, 2)
        binding.rvSticker?.apply {
            layoutManager = manager
            adapter = highLightAdapter
            setHasFixedSize(true)
            addItemDecoration(
                GridSpacingItemDecoration(
                    resources.getDimensionPixelSize(R.dimen.main_tab_indicator_margin_bottom),
                    false
                )
            )
        }
    }

    private fun initParam() {
        // Reading as a plain Parcelable and then safe-casting yields null for a missing or
        // differently typed extra, without throwing.
        val data = intent.getParcelableExtra<Parcelable>(
            "key_parcelable_data"
        ) as? KaomojiDataItem
        val contentItem = intent?.getParcelableExtra<BioListItem>(
            EXTRA_BIO_CONTENT_ITEM
        )
        // Either argument may be null when the extras are absent.
        viewModel.attach(data, contentItem?.content)
        // Without a content item, the default from ji1.a() is kept.
        contentItem?.let {
            detailColor = it.color
        }
    }

    override fun initObservers() {
        viewModel.openUnlockPage.observe(this) {
            val dialog = UnlockBottomSheetFragment.newInstance(this)
            // The tracking spec is built from the content key, which may be null.
            UnlockBottomSheetFragment.setTrackSpec(dialog, InsTrackReporter.INSTANCE.buildBiosSpec(viewModel.kaomojiContent?.key))
            // If the sheet has no arguments bundle, the button and title overrides are silently
            // skipped.
            dialog.arguments?.let { arguments ->
                arguments.putString(
                    "extra_apply_btn_title",
                    getString(R.string.action_ok)
                )
                arguments.putString(
                    "extra_apply_title",
                    getUnlockedTitle()
                )
            }
            // This allows the sheet to be shown even after the activity state has been saved.
            dialog.showAllowingStateLoss(supportFragmentManager, "UnlockSheetFragment")
        }
        viewModel.highLightList.observe(this) { items ->
            if (items is List<HighlightItem> && items.isNotEmpty()) {
                highLightAdapter.setData(items)
            }
        }
    }

    override fun initViews() {
        binding.tvContent.text = viewModel.kaomojiContent?.content
        // The background comes from detailColor used as a drawable resource id.
        binding.tvContent.background = ResourcesCompat.getDrawable(resources, detailColor, null)
        k75.e(binding.tvCopy) {
            viewModel.copyOrUnlock(this@BioDetailActivity)
        }
        k75.e(binding.ivBack) {
            finish()
        }
        // The text and the icon both open the same highlight category page.
        arrayOf(binding.tvHighlightMore, binding.ivHighlightMore).forEach { view ->
            k75.e(view) {
                startActivity(
                    CategoryCommonActivity.createIntent(
                        this@BioDetailActivity, "", getString(R.string.categoyy_highlight_title),
                        "recommend_page", "HIGHLIGHT_FRAGMENT"
                    )
                )
            }
        }
        initHighLight()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Portrait is not forced on API 26 (Build.VERSION_CODES.O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // This must run before the tracking call, which reads kaomojiContent from the attached
        // view model.
        initParam()
        InsTrackReporter.INSTANCE.trackRsDetailClick("show", viewModel.kaomojiContent?.key)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // These calls repeat on every resume, not only the first.
        no.j(binding.adContainer, this)
        oo.f(this)
        qo.a().f(this)
    }

    override fun unlockResource() {
        // The stored listener is notified before the view model updates its unlock state.
        resourceDownloadListener?.onDownloaded()
        viewModel.unlockResource(this)
    }

    override fun getViewBinding(): ActivityBioDetailsBinding {
        return ActivityBioDetailsBinding.inflate(layoutInflater, null, false)
    }

    override fun getResourcePage(): FragmentActivity = this

    override fun getUnlockAd(): iw1 = oo

    override fun getEmbeddedAd(): k71 = qo.a()

    override fun getUnlockedTitle(): String = getString(R.string.bio_unlock_successfully)

    override fun setResourceListener(listener: lr4?) {
        resourceDownloadListener = listener
    }

    override fun applyResource() {

    }

}
