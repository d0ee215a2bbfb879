/*
 * A greetings browser with category chips above the selected category's greetings. Each category
 * list from FunFestivalCategoryViewModel refills the chips and selects the first category.
 * Selecting a category records it, highlights its chip and asks FunFestivalListViewModel for its
 * greetings, which the list observer hands to festivalAdapter. A greeting tap opens
 * GreetingDetailActivity with this page's name as its source, and the Mine button opens the
 * management page.
 */
package halloween.ui

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import base.BindingActivity
import com.synovik.inputmethod.databinding.ActivityGreetingsBinding
import halloween.data.module.FestivalCategoryItem
import halloween.data.module.FestivalCategoryViewItem
import halloween.data.module.FestivalViewItem
import halloween.ui.adapter.FestivalAdapter
import halloween.ui.adapter.FestivalCategoryAdapter
import halloween.ui.viewholder.FestivalCategoryViewHolder
import halloween.ui.viewholder.FestivalViewHolder
import halloween.viewmodel.FunFestivalCategoryViewModel
import halloween.viewmodel.FunFestivalListViewModel

/** The greetings browser: category chips over the selected category's greetings. */
class GreetingsActivity : BindingActivity<ActivityGreetingsBinding>() {
    private val categoryViewModel: FunFestivalCategoryViewModel by viewModels()
    private val listViewModel: FunFestivalListViewModel by viewModels()
    private val categoryAdapter = FestivalCategoryAdapter()
    private val festivalAdapter = FestivalAdapter()
    private var categories: List<FestivalCategoryItem> = emptyList()
    private var selected: FestivalCategoryItem? = null

    override fun getViewBinding(): ActivityGreetingsBinding = ActivityGreetingsBinding.inflate(layoutInflater)

    override fun getPageName(): String = "greetings_page"

    override fun initViews() {
        binding.ivBack.setOnClickListener { finish() }
        binding.tvMine.setOnClickListener { startActivity(Intent(this, GreetingsManagementActivity::class.java)) }
        categoryAdapter.setOnItemListener(object : FestivalCategoryViewHolder.OnCategoryClickListener {
            override fun onCategoryClick(item: FestivalCategoryViewItem) {
                // A chip maps back to its category by an exact title match; with no match select
                // gets null and changes nothing.
                select(categories.firstOrNull { it.category == item.title })
            }
        })
        binding.rvCategory.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvCategory.adapter = categoryAdapter
        festivalAdapter.listener = object : FestivalViewHolder.OnItemClickListener {
            override fun onItemClick(item: FestivalViewItem) {
                startActivity(GreetingDetailActivity.createIntent(this@GreetingsActivity, item, pageName))
            }
        }
        binding.rvFestival.layoutManager = LinearLayoutManager(this)
        binding.rvFestival.adapter = festivalAdapter
    }

    override fun initObservers() {
        categoryViewModel.festivalCategories.observe(this) { event ->
            categories = event.b()
            categoryAdapter.setList(categories.map { FestivalCategoryViewItem(it.category) })
            // Every new category list moves the selection back to its first entry; an empty list
            // leaves the selection as it was.
            select(categories.firstOrNull())
        }
        listViewModel.festivalList.observe(this) { festivalAdapter.setList(it) }
        // The load starts only after both observers are registered.
        categoryViewModel.loadCategories()
    }

    override fun onRestart() {
        super.onRestart()
        // onRestart follows onStop, so coming back from the detail or management page fetches the
        // selected category's list again.
        listViewModel.fetchFestivalList(selected)
    }

    private fun select(category: FestivalCategoryItem?) {
        // The elvis return leaves before the assignment, so a null category keeps the earlier
        // selection and triggers no fetch.
        selected = category ?: return
        categoryAdapter.setSelectCategory(category.category)
        listViewModel.fetchFestivalList(category)
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, GreetingsActivity::class.java)
    }
}
