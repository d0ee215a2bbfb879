/*
 * Shows the detail screen for one highlight item: a header, a horizontal strip of chosen options,
 * and two five-column option grids filled from the view model's lockItems and unlockedItems.
 * Tapping a grid cell toggles it in its grid, adds it to or removes it from the strip, and may
 * open an auto-unlock dialog. Save taps store a mode in viewModel.saveModel, pass a permission
 * check, then run one of three view-model save paths. The status LiveData picks which one of the
 * save button, the save-again button or the download progress layout is visible.
 */
package com.bralerix.app.ui.ins.details

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build

import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import base.BindingActivity

import com.bumptech.glide.Glide
import com.chartboost.heliumsdk.impl.b14
import com.chartboost.heliumsdk.impl.bi0
import com.chartboost.heliumsdk.impl.d74
import com.chartboost.heliumsdk.impl.h74
import com.chartboost.heliumsdk.impl.i72
import com.chartboost.heliumsdk.impl.j72
import com.chartboost.heliumsdk.impl.l72
import com.chartboost.heliumsdk.impl.lr4
import com.chartboost.heliumsdk.impl.VisibilityHelper
import com.chartboost.heliumsdk.impl.qs5
import com.chartboost.heliumsdk.impl.uk2
import com.bralerix.app.data.model.highlight.HighlightItem
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.ins.details.options.HighlightOptionListAdapter
import com.bralerix.app.ui.ins.details.select.HighlightSelectAdapter
import com.bralerix.app.ui.ins.unlock.HighlightAutoUnlockDialog
import com.bralerix.app.ui.ins.unlock.HighlightHandUnlockDialog
import com.bralerix.coolfont.selectorbar.MarginRectItemDecoration
import com.synovik.inputmethod.databinding.ActivityHighlightDetailsBinding
import com.wallo.util.EventObserver

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class HighlightDetailsActivity : BindingActivity<ActivityHighlightDetailsBinding>() {

    companion object {
        private const val TAG = "HighlightDetails"
        private const val KEY_HIGHLIGHT_ITEM = "key_highlight_item"

        /**
         * The item goes in as an extra under KEY_HIGHLIGHT_ITEM, which initViews reads back with
         * the same key; trackSpec is handed to qs5.a together with the intent.
         */
        fun createIntent(context: Context, item: HighlightItem, trackSpec: TrackSpec): Intent {
            return Intent(context, HighlightDetailsActivity::class.java)
                .putExtra(KEY_HIGHLIGHT_ITEM, item)
                .also {
                    qs5.a(it, trackSpec)
                }
        }
    }

    /**
     * Screen state such as saveModel, saveSource, waitAutoUnlockDialog and isInitDefault is kept
     * in this activity-scoped view model rather than in fields here.
     */
    private val viewModel: HighlightDetailViewModel by viewModels()

    /**
     * Stays null until initViews reads the extra, so the methods below reach it only through safe
     * calls.
     */
    private var item: HighlightItem? = null
    private var selectListAdapter: HighlightSelectAdapter? = null
    private var lockListAdapter: HighlightOptionListAdapter? = null
    private var unlockedListAdapter: HighlightOptionListAdapter? = null
    /**
     * Created in initObservers; checkPermission calls its d() whenever h74.a returns false.
     */
    private var permissionBridge: d74? = null
    private var resourceDownloadListener: lr4? = null

    override fun getViewBinding(): ActivityHighlightDetailsBinding =
        ActivityHighlightDetailsBinding.inflate(layoutInflater, null, false)

    /**
     * The stored mode is read later by saveItems: 0 saves a single item, 1 saves all items and 2
     * saves the strip. The save runs at once if h74.a passes; otherwise it waits for
     * permissionBridge's g callback, which also calls saveItems.
     */
    private fun checkPermission(saveModel: Int) {
        viewModel.saveModel = saveModel
        if (h74.a(this, bi0.a_4.c())) {
            saveItems()
        } else {
            permissionBridge?.d()
        }
    }

    private fun initHeaderView() {
        val firstConfig = item?.highlightContent?.hlConfigs?.firstOrNull()
        // A missing config, a null url or an empty url all become "", so Glide is called only when
        // there is a real url.
        val url = firstConfig?.let { if (!it.url.isNullOrEmpty()) it.url else "" } ?: ""
        if (url.isNotEmpty()) {
            Glide.with(this).load(url).into(binding.ivFakeLogo)
        }
        binding.tvTitle.text = item?.title
        // Below API 26 the layout's description is replaced by a compat string; on newer versions
        // the layout text is left as it is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            binding.tvDesc.text = getString(R.string.highlight_detail_desc_text_compat)
        }
    }

    private fun initListView() {
        selectListAdapter = HighlightSelectAdapter(this).apply {
            // The flag from the strip adapter enables or disables both save buttons.
            // VisibilityHelper is applied to them only while save-again is showing.
            setOnItemChanged { isEnable ->
                binding.tvSaveToPhoto.isEnabled = isEnable
                binding.tvSaveAgain.isEnabled = isEnable
                if (binding.tvSaveAgain.isVisible) {
                    VisibilityHelper.b(binding.tvSaveAgain)
                    VisibilityHelper.c(binding.tvSaveToPhoto)
                }
            }
        }
        binding.selectList.apply {
            layoutManager = LinearLayoutManager(
                this@HighlightDetailsActivity,
                RecyclerView.HORIZONTAL,
                false
            )
            setHasFixedSize(true)
            val spaceSize = resources.getDimensionPixelSize(R.dimen.highlight_list_space_size)
            val horizontalSpaceSize =
                resources.getDimensionPixelSize(R.dimen.highlight_list_horizontal_space_size)
            // The wider horizontal inset goes on the outer side of the first and last items, and
            // every other side gets spaceSize. For example, with horizontalSpaceSize 16 and
            // spaceSize 4, the first item gets Rect(16, 4, 4, 4) and the last gets Rect(4, 4, 16,
            // 4).
            val firstItemRect = Rect(horizontalSpaceSize, spaceSize, spaceSize, spaceSize)
            val lastItemRect = Rect(spaceSize, spaceSize, horizontalSpaceSize, spaceSize)
            val middleItemRect = Rect(spaceSize, spaceSize, spaceSize, spaceSize)
            val rectItemDecoration =
                MarginRectItemDecoration(firstItemRect, lastItemRect, middleItemRect)
            addItemDecoration(rectItemDecoration)
            adapter = selectListAdapter
        }
        initLockRv()
        initUnlockedRv()
        binding.ivBack.setOnClickListener {
            finishActivity()
        }
        // The back icon and the system back action both end in finishActivity.
        onBackPressedDispatcher.addCallback(this) { finishActivity() }

        // Both buttons reset saveSource to 0. Save-to-photo goes through onSaveClick's unlock
        // check, while save-again skips it and reuses the saveModel already stored.
        binding.tvSaveToPhoto.setOnClickListener {
            viewModel.saveSource = 0
            onSaveClick()
            viewModel.reportDetailSaveClick()
        }
        binding.tvSaveAgain.setOnClickListener {
            viewModel.saveSource = 0
            saveItems()
        }
        binding.ivAddSelect.setOnClickListener {
            onAddOptions()
        }
    }

    private fun initLockRv() {
        lockListAdapter = HighlightOptionListAdapter(this).apply {
            setOnItemClick { item ->
                if (!viewModel.waitAutoUnlockDialog) {
                    onOptionItemClick(item, false)
                    viewModel.reportDetailItemClick(item)
                }
            }
        }
        binding.lockList.apply {
            layoutManager = GridLayoutManager(this@HighlightDetailsActivity, 5)
            setHasFixedSize(true)
            adapter = lockListAdapter
        }
    }

    private fun initUnlockedRv() {
        TextViewCompat.setTextAppearance(binding.tvUnlockTitle, R.style.SmallTitle)
        binding.tvUnlockTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.ic_heart_pink, 0, 0, 0
        )
        unlockedListAdapter = HighlightOptionListAdapter(this).apply {
            setOnItemClick { item ->
                if (!viewModel.waitAutoUnlockDialog) {
                    onOptionItemClick(item, true)
                    viewModel.reportDetailItemClick(item)
                }
            }
        }
        binding.unLockList.apply {
            layoutManager = GridLayoutManager(this@HighlightDetailsActivity, 5)
            setHasFixedSize(true)
            adapter = unlockedListAdapter
        }
    }

    /**
     * The lock grid is asked for its next candidate first, and the return inside let stops a
     * second pick. The unlocked grid is tried only when the lock adapter has nothing to offer.
     */
    private fun onAddOptions() {
        if (viewModel.waitAutoUnlockDialog) {
            return
        }
        lockListAdapter?.findNextSelectItem()?.let { item ->
            onOptionItemClick(item, false)
            viewModel.reportAddClick(item)
            return
        }
        unlockedListAdapter?.findNextSelectItem()?.let { item ->
            onOptionItemClick(item, true)
            viewModel.reportAddClick(item)
        }
    }

    /**
     * The new flag is the negation of item.c() and is passed to the matching adapter for item.f().
     * selectItem then branches on item.c() again after that adapter call. The auto-unlock dialog
     * is considered only when the flag is true.
     */
    private fun onOptionItemClick(item: j72, unlock: Boolean) {
        val selected = !item.c()
        if (unlock) {
            unlockedListAdapter?.onItemChanged(item.f(), selected)
        } else {
            lockListAdapter?.onItemChanged(item.f(), selected)
        }
        selectItem(item)
        if (selected) {
            showAutoUnlockDialog()
        }
    }

    private fun onSaveClick() {
        // Does nothing when there is no strip adapter. If any strip entry has e() false and the
        // user is not VIP, the hand-unlock dialog opens instead of saving; otherwise mode 2 saves
        // the strip.
        val allItems = selectListAdapter?.allList ?: return
        val hasUnlocked = allItems.any { !it.e() }
        if (hasUnlocked && !viewModel.isVip()) {
            showHandUnlockDialog()
            return
        }
        checkPermission(2)
    }

    private fun saveItems() {
        // Any value other than 1 or 2, including the default 0, takes the single-item path.
        when (viewModel.saveModel) {
            1 -> viewModel.saveAllItems(this)
            2 ->
                viewModel.saveSelectItems(this, selectListAdapter?.allList)
            else -> viewModel.saveSingleItem(this)
        }
    }

    /**
     * Selects position 0 in one grid. On success it sets isInitDefault, so later emissions of
     * either list skip this step; it then inserts the item into the strip and pushes the strip to
     * the view model. Whichever list emits first while the flag is still false supplies the
     * default.
     */
    private fun selectFirstItemByDefault(unlock: Boolean) {
        val selectedItem = if (unlock) {
            unlockedListAdapter?.selectItem(0)
        } else {
            lockListAdapter?.selectItem(0)
        }
        if (selectedItem != null) {
            viewModel.isInitDefault = true
            selectListAdapter?.insertSelectItem(selectedItem)
            selectListAdapter?.allList?.let {
                viewModel.setSelectList(it)
            }
        }
    }

    private fun selectItem(item: j72) {
        if (item.c()) {
            val adapter = selectListAdapter ?: return
            adapter.insertSelectItem(item)
            // The scroll is posted so it runs after the insertion has been laid out.
            // coerceAtLeast(0) keeps the target from being -1 when itemCount is 0.
            realBinding?.selectList?.post {
                realBinding?.selectList?.smoothScrollToPosition(
                    (adapter.itemCount - 1).coerceAtLeast(0)
                )
            }
        } else {
            selectListAdapter?.removeSelectItem(item.f())
        }
    }

    private fun showAutoUnlockDialog() {
        val lockItemSize = selectListAdapter?.lockCount() ?: 0
        // Only lockCount values of 3, 6, 9 or 12 get past this check. For example, 6 passes, 7
        // fails the modulo, 0 fails the positive check and 15 is above 12.
        if (lockItemSize % 3 != 0 || lockItemSize <= 0 || lockItemSize > 12) {
            return
        }
        // VIP users never see the dialog, and neither does anyone whose unlockedSize is 3 or more.
        if (viewModel.isVip() || viewModel.unlockedSize >= 3) {
            return
        }
        // Set before the dialog shows, so grid taps and add taps stay blocked until the dismiss
        // listener clears it. The strip list is copied to the view model beforehand.
        viewModel.waitAutoUnlockDialog = true
        val dialog = HighlightAutoUnlockDialog.newInstance()
        selectListAdapter?.allList?.let {
            viewModel.setSelectList(it)
        }
        dialog.showAllowingStateLoss(supportFragmentManager, "HighlightAutoAdDialog")
        dialog.setDismissListener(object : b14 {
            override fun a() {
                viewModel.waitAutoUnlockDialog = false
            }
        })
    }

    private fun showHandUnlockDialog() {
        selectListAdapter?.allList?.let {
            viewModel.setSelectList(it)
        }
        HighlightHandUnlockDialog.newInstance().showAllowingStateLoss(
            supportFragmentManager,
            "HighlightHandUnlockDialog"
        )
    }

    override fun initObservers() {
        super.initObservers()
        permissionBridge = d74(this).apply {
            g {
                saveItems()
            }
        }
        permissionBridge?.f {
            resourceDownloadListener?.onDownloadedFailed()
        }
        // All three controls are hidden first, so exactly one is visible for each status. Status 3
        // shows the download layout, 4 or 5 shows save-again, and any other value shows
        // save-to-photo.
        viewModel.status.observe(this) {
            binding.tvSaveToPhoto.isVisible = false
            binding.tvSaveAgain.isVisible = false
            binding.layoutDownload.isVisible = false
            when (it) {
                3 -> binding.layoutDownload.isVisible = true
                4,
                5 -> binding.tvSaveAgain.isVisible = true
                else -> binding.tvSaveToPhoto.isVisible = true
            }
        }
        viewModel.downloadingProgress.observe(this) {
            binding.progressDownload.progress = it
        }
        // Each of these events goes through checkPermission with mode 0, the single-item save.
        viewModel.saveItemEvent.observe(this) {
            checkPermission(0)
        }
        // Uses mode 1, so a permitted save runs saveAllItems.
        viewModel.saveAllEvent.observe(this, EventObserver<Boolean> {
            checkPermission(1)
        })
        // Each emission replaces the grid's data. VisibilityHelper.c is applied to the grid for a
        // non-empty list and VisibilityHelper.a for an empty one.
        viewModel.lockItems.observe(this) {
            lockListAdapter?.setData(it)
            if (!viewModel.isInitDefault) {
                selectFirstItemByDefault(false)
            }
            if (it.isNotEmpty()) {
                VisibilityHelper.c(binding.lockList)
            } else {
                VisibilityHelper.a(binding.lockList)
            }
        }
        // The same pattern applies here, with the unlock title following the grid.
        viewModel.unlockedItems.observe(this) {
            unlockedListAdapter?.setData(it)
            if (!viewModel.isInitDefault) {
                selectFirstItemByDefault(true)
            }
            if (it.isNotEmpty()) {
                VisibilityHelper.c(binding.tvUnlockTitle)
                VisibilityHelper.c(binding.unLockList)
            } else {
                VisibilityHelper.a(binding.tvUnlockTitle)
                VisibilityHelper.a(binding.unLockList)
            }
        }
    }

    override fun initViews() {
        super.initViews()

        // If the intent or the extra is missing, the activity finishes before any view setup, so
        // initHeaderView and initListView never run without an item.
        item = intent?.let { uk2.m(it, KEY_HIGHLIGHT_ITEM, HighlightItem::class.java) }
        if (item == null) {
            finish()
            return
        }
        // Passes the item and the result of qs5.h on the intent to the view model before the
        // header and lists are built.
        viewModel.attachResource(item, intent?.let { qs5.h(it) })
        initHeaderView()
        initListView()
    }

    private fun finishActivity() {
        finish()
    }

    /**
     * Runs on every resume, not only the first, and passes binding.adContainer and the activity to
     * i72.b.j and the activity to l72.b.f.
     */
    override fun onResume() {
        super.onResume()
        i72.b.j(binding.adContainer, this)
        l72.b.f(this)
    }
}
