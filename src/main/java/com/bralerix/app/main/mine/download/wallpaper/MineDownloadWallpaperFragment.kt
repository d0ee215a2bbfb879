/*
 * Lists saved wallpapers and theme packs in a two-column grid, with full-width section titles and
 * a final find-more row. load reads both lists from t63 in the view's lifecycle scope and submits
 * one mixed list of title strings, items and FindMore to WallpaperAdapter. Taps come back through
 * itemClickEvent, and the host toolbar's edit mode is passed straight to the adapter.
 */
package com.bralerix.app.main.mine.download.wallpaper

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.bralerix.app.data.model.common.FindMore
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.data.model.wallpaper.WallContent
import com.bralerix.app.detail.theme.ThemePackPreviewActivity
import com.bralerix.app.main.MainActivity
import com.bralerix.app.main.mine.download.EditableBindingFragment
import com.chartboost.heliumsdk.impl.t63
import com.synovik.inputmethod.databinding.FragmentMineKeyboardBinding
import com.wallo.util.EventObserver
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.launch

/** Mine page "wallpapers": the saved wallpapers and unlocked theme packs, then a "find more" row. */
class MineDownloadWallpaperFragment : EditableBindingFragment<FragmentMineKeyboardBinding>() {

    /**
     * Created with the fragment rather than the view, so it survives the view being recreated.
     */
    private val listAdapter = WallpaperAdapter()

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentMineKeyboardBinding =
        FragmentMineKeyboardBinding.inflate(inflater, parent, false)

    override fun initViews() {
        binding.rvKeyboardList.layoutManager = GridLayoutManager(requireContext(), 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val item = listAdapter.getItem(position)
                    // Wallpapers and packs take one column; title strings and FindMore take both.
                    return if (item is WallContent || item is ThemePackItem) 1 else 2
                }
            }
        }
        binding.rvKeyboardList.adapter = listAdapter
    }

    override fun initObservers() {
        // Only theme packs and FindMore react to taps; wallpapers and titles fall through the
        // when.
        listAdapter.itemClickEvent.observe(viewLifecycleOwner, EventObserver { item ->
            when (item) {
                is ThemePackItem -> ThemePackPreviewActivity.start(requireContext(), item, "", false)
                is FindMore -> startActivity(MainActivity.newIntent(requireContext(), 2).putExtra("position", 1))
            }
        })
        load()
    }

    private fun load() {
        // The coroutine runs in the view's lifecycle scope, so it is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // Both lists are read before the list is built, so the grid updates once.
            val wallpapers = t63.y()
            val packs = t63.x()
            val items = mutableListOf<Any>()
            // Empty sections get no title. For example, no wallpapers and three packs give: pack
            // title, three packs, FindMore.
            if (wallpapers.isNotEmpty()) {
                items.add(getString(R.string.wallpaper))
                items.addAll(wallpapers)
            }
            if (packs.isNotEmpty()) {
                items.add(getString(R.string.theme_pack_tab_theme_name))
                items.addAll(packs)
            }
            // FindMore is always last, so even with no saved items the list has one row.
            items.add(FindMore.INSTANCE)
            listAdapter.submitList(items)
        }
    }

    override fun toEditStatus() {
        listAdapter.enableEditMode()
    }

    override fun confirmEdit() {
        listAdapter.disableEditMode()
    }
}
