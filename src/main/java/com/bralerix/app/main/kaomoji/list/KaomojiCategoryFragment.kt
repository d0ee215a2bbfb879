/*
 * Shows one kaomoji tab as two linked lists: a category column and a flat item list whose headers
 * come from the same category data. onCreate reads the tab's arguments and attaches them to the
 * view model before initObservers requests the first page. The view model's kaomojiList is split
 * so the category adapter gets the groups and the item adapter gets their children in order.
 * Scrolling the item list moves the selected category, tapping a category scrolls the item list,
 * and scrolling near the end of either list asks for the next page.
 */
package com.bralerix.app.main.kaomoji.list

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BindingFragment
import com.chartboost.heliumsdk.impl.cx2
import com.chartboost.heliumsdk.impl.dw2
import com.chartboost.heliumsdk.impl.kx2
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.rd1
import com.chartboost.heliumsdk.impl.t50
import com.chartboost.heliumsdk.impl.ww2
import com.chartboost.heliumsdk.impl.yw2
import com.bralerix.app.dialog.GeneralDialogFragment
import com.bralerix.app.main.font.HomeFontHelper
import com.bralerix.app.ui.bga.BGADivider
import com.bralerix.app.ui.bga.BGAVerticalScrollHelper
import com.bralerix.app.ui.limit.LimitUnlockManager
import com.synovik.inputmethod.databinding.FragmentKaomojiCategoryBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KaomojiCategoryFragment : BindingFragment<FragmentKaomojiCategoryBinding>() {

    companion object {
        private const val EXTRA_TAB_KAOMOJI_CATEGORY = "tab_kaomoji_category"
        private const val EXTRA_TAB_KAOMOJI_CATEGORY_NAME = "tab_kaomoji_category_name"
        private const val EXTRA_TAB_KAOMOJI_TYPE = "tab_kaomoji_type"

        /**
         * Stores the key, display name and type in the arguments so onCreate can read them back
         * after the fragment is recreated.
         */
        fun newInstance(
            categoryKey: String,
            categoryName: String,
            type: Int,
        ): KaomojiCategoryFragment {
            return KaomojiCategoryFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_TAB_KAOMOJI_CATEGORY, categoryKey)
                    putString(EXTRA_TAB_KAOMOJI_CATEGORY_NAME, categoryName)
                    putInt(EXTRA_TAB_KAOMOJI_TYPE, type)
                }
            }
        }
    }

    private val viewModel: KaomojiCategoryViewModel by viewModels()

    /**
     * Set in initViews once BGAVerticalScrollHelper.attachTo returns; it stays null until then.
     */
    private var mScrollHelper: BGAVerticalScrollHelper? = null

    /**
     * Replaced in onCreate by the argument value, which defaults to the same kx2.KAOMOJI.value
     * when the argument is absent.
     */
    private var kaomojiType: Int = kx2.KAOMOJI.value
    private var categoryName: String? = null

    internal val mCategoryAdapter = KaomojiCategoryAdapter()
    internal val mListAdapter = KaomojiListV2Adapter()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentKaomojiCategoryBinding {
        return FragmentKaomojiCategoryBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        binding.rvCategory.layoutManager = LinearLayoutManager(requireActivity())
        binding.rvCategory.adapter = mCategoryAdapter
        binding.rvCategory.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                HomeFontHelper.INSTANCE.dispatchTabSelected(newState)
            }

            // The fetch can fire on several consecutive scroll callbacks, so a repeated request
            // has to be tolerated by fetchKaomojiPageList.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val smRecyclerView = recyclerView.layoutManager
                if (smRecyclerView !is LinearLayoutManager) return
                val lastVisiblePosition = smRecyclerView.findLastVisibleItemPosition()
                // Load the next page when scrolling down near the end.
                if (smRecyclerView.itemCount - lastVisiblePosition < 2 && dy > 0) {
                    viewModel.fetchKaomojiPageList()
                }
            }
        })

        // Gives the list divider the icon, title and header check for each adapter position, so
        // headers follow the order of mListAdapter.
        val dividerCallback = object : BGADivider.DividerCallback() {
            override fun iconForPosition(position: Int): Bitmap {
                return BitmapFactory.decodeResource(resources, mListAdapter.getCategoryIcon(position))
            }

            override fun titleForPosition(position: Int): String {
                return mListAdapter.getCategoryTitle(position)
            }

            override fun firstVisiblePosition(): Int {
                // Falls back to 0 while mScrollHelper is still null, which is the case until the
                // attachTo call below has returned.
                return mScrollHelper?.findFirstVisibleItemPosition() ?: 0
            }

            override fun isCategoryFirstItem(position: Int): Boolean {
                return mListAdapter.isCategoryFistItem(position)
            }
        }
        mScrollHelper = BGAVerticalScrollHelper.attachTo(binding.rvList, object : BGAVerticalScrollHelper.ScrollCallback() {

            override fun headerCount(): Int {
                return dividerCallback.headerCount()
            }

            override fun onItemScrolled(position: Int) {
                syncCategoryAt(position)
            }

            override fun syncCategoryAt(position: Int) {
                // Entries that are not KaomojiViewItem, such as the cx2 rows, or items with no
                // category leave the current selection unchanged.
                val item = mListAdapter.getItem(position) as? KaomojiViewItem
                    ?: return
                val category = item.category ?: return
                val categoryIndex = mCategoryAdapter.getPositionByCategory(category)
                // A negative index means the category adapter has no matching category, so neither
                // the selection nor the scroll position changes.
                if (categoryIndex >= 0) {
                    mCategoryAdapter.setSelectCategory(categoryIndex)
                    // Keep the selected category four rows below the top.
                    (binding.rvCategory.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(categoryIndex - 4, 0)
                }
            }
        })

        mCategoryAdapter.setOnItemListener(object : KaomojiCategoryAdapter.OnCategoryClickListener {
            override fun onCategoryClick(item: KaomojiCategoryViewItem, position: Int) {
                mCategoryAdapter.setSelectCategory(position)
                // A null title is looked up as an empty string; the returned position is passed to
                // the scroll helper unchanged.
                val targetPosition = mListAdapter.getFirstPositionByCategoryId(item.title ?: "")
                mScrollHelper?.scrollToPosition(targetPosition)
            }
        })

        binding.rvList.layoutManager = LinearLayoutManager(requireActivity())
        binding.rvList.adapter = mListAdapter
        binding.rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                HomeFontHelper.INSTANCE.dispatchTabSelected(newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val smRecyclerView = recyclerView.layoutManager
                if (smRecyclerView !is LinearLayoutManager) return
                val lastVisiblePosition = smRecyclerView.findLastVisibleItemPosition()
                // Load the next page when scrolling down near the end.
                if (smRecyclerView.itemCount - lastVisiblePosition < 2 && dy > 0) {
                    viewModel.fetchKaomojiPageList()
                }
            }
        })
        // Start skip count 0 means a divider header can be drawn from the first list row onwards.
        binding.rvList.addItemDecoration(
            BGADivider.newDrawableDivider(R.drawable.kaomoji_category_divider)
                .setStartSkipCount(0)
                .setDelegate(dividerCallback)
        )
        mListAdapter.setOnItemListener(object : KaomojiListV2Adapter.OnItemListener {
            override fun onItemClick(type: Int, item: KaomojiViewItem, position: Int) {
                viewModel.clickItem = item
                // Type 1 reports a download click and opens the detail page; type 2 reports a
                // delete click and asks for confirmation. Any other type only records clickItem.
                if (type == 1) {
                    viewModel.reportDownloadClick(activity?.intent, item)
                    gotoDetailPage(item)
                } else if (type == 2) {
                    viewModel.reportDeleteClick(activity?.intent, item)
                    showDeleteConfirmDialog(item)
                }
            }
        })
        binding.statusView.retryListener = {
            viewModel.fetchKaomojiPageList()
        }
    }

    private fun gotoDetailPage(item: KaomojiViewItem) {
        // Without a category name argument, the name comes from kx2.b applied to the item's own
        // type.
        val name = categoryName ?: kx2.b(item.kaomojiType)
        val from = t50.a(name)
        dw2.d(requireActivity(), item.key ?: "", item.kaomojiType, from)
    }

    private fun showDeleteConfirmDialog(item: KaomojiViewItem) {
        viewModel.reportConfirmShow(activity?.intent, item)
        GeneralDialogFragment
            .setContent(getString(R.string.kaomoji_delete_confirm))
            .setNegativeText(getString(R.string.dialog_cancel))
            .setNegativeClick {
                true
            }
            .setPositiveText(getString(R.string.action_delete))
            .setPositiveColor(R.color.font_create_positive_text_color)
            .setPositiveClick {
                // The delete is reported first and then performed, and only from the positive
                // button; the negative button does nothing besides returning true.
                viewModel.reportConfirmDelete(activity?.intent, item)
                viewModel.delete(item)
                true
            }
            .build()
            .showAllowingStateLoss(childFragmentManager, "delete_confirm")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments give the default type, an empty category key and a null name, and
        // these values are what the view model is attached with.
        kaomojiType = arguments?.getInt(EXTRA_TAB_KAOMOJI_TYPE, kx2.KAOMOJI.value) ?: kx2.KAOMOJI.value
        categoryName = arguments?.getString(EXTRA_TAB_KAOMOJI_CATEGORY_NAME)
        val categoryKey = arguments?.getString(EXTRA_TAB_KAOMOJI_CATEGORY) ?: ""
        viewModel.attach(kaomojiType, categoryKey, categoryName)
        yw2.a(kaomojiType).f(requireActivity())
        ww2.a(kaomojiType).f(requireActivity())
    }

    override fun initObservers() {
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            binding.statusView.setLoadingVisible(loading)
            binding.rvCategory.isVisible = !loading
            binding.rvList.isVisible = !loading
        }
        // Setting error to false does not bring the lists back; they stay as the loading observer
        // last set them.
        viewModel.error.observe(viewLifecycleOwner) { error ->
            binding.statusView.setErrorVisible(error)
            if (error) {
                binding.rvCategory.isVisible = false
                binding.rvList.isVisible = false
            }
        }
        // For [A with 3 items, cx2, B with 2 items], the category adapter receives [A, B] and the
        // item adapter receives 3 + 1 + 2 = 6 rows, in that order.
        viewModel.kaomojiList.observe(viewLifecycleOwner) { list ->
            val categoryList = list.filter { it !is cx2 }
            val kaomojiList = mutableListOf<KaomojiListItem>()
            list.forEach {
                if (it is KaomojiCategoryViewItem) {
                    kaomojiList.addAll(it.list)
                } else if (it is cx2) {
                    kaomojiList.add(it)
                }
            }
            mCategoryAdapter.setList(categoryList)
            mListAdapter.submitList(kaomojiList)
        }
        LimitUnlockManager.status.observe(viewLifecycleOwner) { result ->
            val lockedStatus = result.b()
            // Recovery runs only when a locked status is present, its mode is 3 and oh5.k()
            // returns false.
            if (lockedStatus != null && lockedStatus.mode == 3 && !oh5.k()) {
                viewModel.recoverLimitedLock()
            }
        }
        // The first page is requested here, after the observers are in place, so the first
        // emission reaches the adapters.
        viewModel.fetchKaomojiPageList()
        // initObservers can run again when the view is recreated, and EventBus rejects a second
        // registration of the same subscriber, hence the check. Unregistering waits until
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventMsg: rd1) {
        // Only KAOMOJI_UNLOCKED events carrying a KaomojiViewItem are forwarded to
        // viewModel.unlock; everything else is ignored.
        if (eventMsg.a == rd1.b.KAOMOJI_UNLOCKED) {
            val item = eventMsg.b as? KaomojiViewItem
                ?: return
            viewModel.unlock(item)
        }
    }

    /**
     * Both refreshes run each time the fragment resumes, not only on first display.
     */
    override fun onResume() {
        super.onResume()
        viewModel.refreshUnlockedResCount()
        viewModel.refreshFeedAdList()
    }
}
