/*
 * Runs a theme search when the keyboard's search action is pressed. The trimmed query is matched
 * against the names of one fetched batch of online themes. The adapter is then reset and refilled
 * with the matches or, when none match, with the whole batch as suggestions. The grid's span
 * lookup asks the adapter for each row's type, so suggestion rows span both columns while matches
 * sit two per row.
 */
package com.bralerix.ui

import android.content.Context
import android.content.Intent
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import base.BindingActivity
import com.bralerix.ui.adapter.ThemeSearchAdapter
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import com.synovik.inputmethod.databinding.ActivityThemeSearchBinding
import kotlinx.coroutines.launch

/**
 * Theme search: the online themes whose name holds the typed words; with no match, all of them as
 * "you may like".
 */
class ThemeSearchActivity : BindingActivity<ActivityThemeSearchBinding>() {

    private val adapter = ThemeSearchAdapter()

    override fun getViewBinding(): ActivityThemeSearchBinding = ActivityThemeSearchBinding.inflate(layoutInflater)

    override fun getPageName(): String = "ThemeSearchActivity"

    override fun initViews() {
        binding.rvThemes.layoutManager = GridLayoutManager(this, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int =
                    if (adapter.getNormalItemViewType(position) == ThemeSearchAdapter.GUESS_LIKE_TYPE) 2 else 1
            }
        }
        binding.rvThemes.adapter = adapter
        binding.ivBack.setOnClickListener { finish() }
        binding.etSearch.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search(view.text.toString().trim())
            // Consuming only the search action leaves other editor actions to their default
            // handling.
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
    }

    private fun search(query: String) {
        // A blank or whitespace-only query does nothing and leaves the current results in place.
        if (query.isEmpty()) return
        lifecycleScope.launch {
            val themes = DataSetRemoteDataSource.getRecommendThemes(0, PAGE_LIMIT)?.items.orEmpty()
            // Case is ignored, and themes without a name never match; for example, the query
            // "neon" keeps a theme named "Blue NEON".
            val found = themes.filter { it.name?.contains(query, ignoreCase = true) == true }
            adapter.reset()
            if (found.isEmpty()) adapter.addGuessLikeThemeData(themes) else adapter.addThemeData(found)
            binding.rvThemes.b()
        }
    }

    companion object {
        private const val PAGE_LIMIT = 100

        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, ThemeSearchActivity::class.java)
    }
}
