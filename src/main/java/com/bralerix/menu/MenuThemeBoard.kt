/*
 * Builds a three-column grid of theme cells. Themes on the device come first, taken from the
 * built-in list, then the installed themes, then the custom themes. The liked themes follow, then
 * one action cell that opens the app's theme tab. A main-thread coroutine then fetches up to 20
 * recommended online themes, appends them to the same items list and tells the adapter which range
 * was inserted.
 */
package com.bralerix.menu

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.inputmethod.latin.LatinIME
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.main.MainActivity
import com.bralerix.menu.model.ActionItem
import com.bralerix.menu.model.KeyboardThemeItem
import com.bralerix.menu.model.LikedThemeItem
import com.bralerix.menu.model.OnlineThemeItem
import com.bralerix.theme.like.ThemeLikeStore
import com.bralerix.ui.adapter.MenuThemeAdapter
import com.chartboost.heliumsdk.impl.BasePage
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import com.chartboost.heliumsdk.impl.ThemeManager
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The keyboard's theme menu: the themes on the device (a tap applies one), the liked themes, a cell
 * that opens the app's theme tab, then the online themes.
 */
class MenuThemeBoard : BasePage() {
    /**
     * Keeps the online fetch so that a later onCreateView can cancel the earlier one before it
     * appends to the list it was building.
     */
    private var loading: Job? = null

    override fun onCreateView(parent: ViewGroup): View {
        val context = parent.context
        val themes = ThemeManager.getInstance()
        val items = mutableListOf<Item>()
        (themes.themeList + themes.installedThemes + themes.customThemes).mapTo(items) { KeyboardThemeItem(it) }
        ThemeLikeStore.all().mapTo(items) { LikedThemeItem(it) }
        items += ActionItem(context, R.drawable.ic_coolfont_more, MainActivity.newIntent(context, TAB_THEME))
        val adapter = MenuThemeAdapter(items, LatinIME.q())
        loading?.cancel()
        // Running on the main dispatcher keeps the list append and the adapter notification on the
        // main thread.
        loading = CoroutineScope(Dispatchers.Main).launch {
            // Asks for offset 0 and limit 20. A null response or null items becomes an empty list,
            // so nothing is appended and the notification covers zero items.
            val online = DataSetRemoteDataSource.getRecommendThemes(0, ONLINE_LIMIT)?.items.orEmpty()
            // start is taken before appending. With 10 local cells and 20 results, the online
            // cells take positions 10 to 29.
            val start = items.size
            online.mapTo(items) { OnlineThemeItem(it) }
            adapter.notifyItemRangeInserted(start, online.size)
        }
        return RecyclerView(context).apply {
            layoutManager = GridLayoutManager(context, COLUMNS)
            this.adapter = adapter
        }
    }

    private companion object {
        const val COLUMNS = 3
        const val TAB_THEME = 1
        const val ONLINE_LIMIT = 20
    }
}
