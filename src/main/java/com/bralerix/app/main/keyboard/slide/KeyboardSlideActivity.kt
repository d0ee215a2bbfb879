/*
 * Shows the themes of one category as ViewPager2 pages, starting at the theme that was tapped. The
 * list passed in the intent fills the adapter first. The view model is then attached with the
 * category key and that list's size. Selecting a page that the adapter marks through isLoadMore
 * fetches the next page, and each loaded state appends its list to the same adapter.
 */
package com.bralerix.app.main.keyboard.slide

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2
import base.BindingActivity
import com.bralerix.app.data.model.keyboard.KeyboardListItem
import com.chartboost.heliumsdk.impl.uk2
import com.synovik.inputmethod.databinding.ActivityKeyboardSlideBinding

/**
 * Keyboard themes of one category, one page each, swiped sideways; more pages load near the end.
 */
class KeyboardSlideActivity : BindingActivity<ActivityKeyboardSlideBinding>() {

    private val viewModel: KeyboardSlideViewModel by viewModels()

    private lateinit var slideAdapter: KeyboardSlideFragmentAdapter

    override fun getViewBinding() = ActivityKeyboardSlideBinding.inflate(layoutInflater)

    override fun getPageName() = "keyboard_slide_page"

    override fun initViews() {
        @Suppress("DEPRECATION")
        val list = intent.getParcelableArrayListExtra<KeyboardListItem>(KEY_LIST) ?: arrayListOf()
        slideAdapter = KeyboardSlideFragmentAdapter(this)
        slideAdapter.addThemeList(list)
        binding.viewPager.adapter = slideAdapter
        // Index of the tapped theme. It is -1 when the key is not found, and 0 is already the
        // default page, so only positive values move the pager, without animation.
        val start = list.indexOfFirst { it.key == intent.getStringExtra(KEY_THEME) }
        if (start > 0) binding.viewPager.setCurrentItem(start, false)
        binding.ivBack.setOnClickListener { finish() }
        // The second argument is the number of themes already held, for example 20 when 20 were
        // passed in.
        viewModel.attach(intent.getStringExtra(KEY_CATEGORY), list.size)
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Guards against paging after the last page or while a request is already running.
                if (slideAdapter.isLoadMore(position) && !viewModel.isAllPageComplete
                    && !viewModel.isPageListLoading()
                ) {
                    viewModel.fetchPageThemes()
                }
            }
        })
    }

    override fun initObservers() {
        viewModel.pageListState.observe(this) {
            // Only state 2 is handled: loaded pages are appended, while loading and error states
            // change nothing on screen.
            if (it.state == 2) slideAdapter.addThemeList(it.date.second)
        }
    }

    companion object {
        private const val KEY_CATEGORY = "key_category_key"
        private const val KEY_THEME = "theme_key"
        private const val KEY_LIST = "key_theme_list"

        fun createIntent(
            context: Context,
            categoryKey: String?,
            item: KeyboardListItem,
            source: String,
            list: List<KeyboardListItem>
        ): Intent = Intent(context, KeyboardSlideActivity::class.java).apply {
            putExtra(KEY_CATEGORY, categoryKey)
            putExtra(KEY_THEME, item.key)
            // Copied into an ArrayList because the parcelable-list extra requires one.
            putParcelableArrayListExtra(KEY_LIST, ArrayList(list))
            uk2.c(this, source)
        }
    }
}
