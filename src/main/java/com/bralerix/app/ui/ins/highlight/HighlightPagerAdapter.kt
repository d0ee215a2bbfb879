/*
 * Builds one HighlightListFragment per category and, as a TabLayout tab listener, restyles each
 * tab's custom text view. categories and showBanner are plain fields read when pages are created,
 * so they need setting before the pager asks for fragments; assigning categories doesn't notify
 * the adapter.
 */
package com.bralerix.app.ui.ins.highlight

import android.graphics.Typeface
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bralerix.app.data.model.common.Category
import com.bralerix.app.ui.ins.list.HighlightListFragment
import com.google.android.material.tabs.TabLayout
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class HighlightPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment),
    TabLayout.OnTabSelectedListener {

    var showBanner = false
    var categories: List<Category> = emptyList()

    fun getTitle(position: Int): String? = categories.getOrNull(position)?.name

    override fun getItemCount(): Int = categories.size

    /**
     * A null category key becomes an empty string, and the page at lastIndex is told it is the
     * last one.
     */
    override fun createFragment(position: Int): Fragment {
        // The story banner goes on the first tab only.
        return HighlightListFragment.create(
            categories[position].key ?: "",
            showBanner && position == 0,
            position == categories.lastIndex
        )
    }

    override fun onTabSelected(tab: TabLayout.Tab) = style(tab, true)

    override fun onTabUnselected(tab: TabLayout.Tab) = style(tab, false)

    override fun onTabReselected(tab: TabLayout.Tab) {}

    /**
     * Selected text turns bold in the focus colour, and unselected text goes back to normal; a tab
     * without a custom view or without a text1 view is left untouched.
     */
    private fun style(tab: TabLayout.Tab, selected: Boolean) {
        val text = tab.customView?.findViewById<TextView>(android.R.id.text1) ?: return
        text.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        text.setTextColor(
            ContextCompat.getColor(
                text.context,
                if (selected) R.color.wallpaper_category_focus_color else R.color.color_FF333333
            )
        )
    }
}
