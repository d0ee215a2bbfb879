/*
 * Feeds a grid RecyclerView with keyboard themes and mixes in up to three ad rows, one activation
 * row and a trailing loading footer. updateThemeList rebuilds the flat viewDataList through
 * wrapData. appendPageThemes adds later pages before the footer, and resourceCount and adCount
 * carry over so ad and activation slots keep counting across pages. Each row is a
 * ListViewDataHolder: its viewType picks the view holder and its data holds a theme, an ad object
 * or a Boolean flag. Ad rows start empty; binding an empty one calls onAdAbsent with its position,
 * and the caller fills it through updateEmbeddedAd.
 */
package com.bralerix.app.main.keyboard.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.bumptech.glide.Glide
import com.chartboost.heliumsdk.impl.ad
import com.chartboost.heliumsdk.impl.j71
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.p45
import com.chartboost.heliumsdk.impl.ScreenUtils
import com.bralerix.app.data.model.keyboard.KeyboardListItem
import com.synovik.inputmethod.databinding.ItemKeyboardsActiveBinding
import com.synovik.inputmethod.databinding.ItemKeyboardsThemeAdBinding
import com.synovik.inputmethod.databinding.ItemKeyboardsThemeListBinding
import com.synovik.inputmethod.databinding.ItemListLoadingBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class KeyboardHomeListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val VIEW_TYPE_THEME = 1
        const val VIEW_TYPE_AD = 2
        const val VIEW_TYPE_LOADING = 3
        const val VIEW_TYPE_ACTIVATE = 4

        /**
         * Kept in the companion for the whole process, with 0 meaning not yet computed;
         * resolveAdPeriod recomputes only while it is below MIN_PERIOD_AD, so after the first call
         * the value stays fixed.
         */
        private var adPeriod = 0

        fun resolveAdPeriod(): Int {
            if (adPeriod < MIN_PERIOD_AD) {
                val context = ke.b().a()
                val emptyAreaHeight = ad.a.b() - context.resources.getDimension(R.dimen.tab_keyboards_height)
                // Item 的高宽比
                val itemHeight = (ScreenUtils.c() - ScreenUtils.b(36)) / 2 / 1.37f
                // Counts the item rows that fit the empty area, adds one and doubles it for two
                // items per row. A ratio of 3.4 gives (3 + 1) * 2 = 8, while a ratio of 1.2 gives
                // 4, which is raised to the floor of 8.
                adPeriod = (((emptyAreaHeight / itemHeight).toInt() + 1) * 2).coerceAtLeast(MIN_PERIOD_AD)
            }
            return adPeriod
        }
        const val MAX_AD_COUNT = 3
        const val POSITION_AD = 6
        const val POSITION_ACTIVATE = 8
        private const val MIN_PERIOD_AD = 8
    }

    /**
     * Rows in display order; after every build or append the last entry is the loading footer,
     * which updatePageLoading and appendPageThemes rely on.
     */
    private val viewDataList = arrayListOf<ListViewDataHolder<*>>()
    /**
     * Counts themes wrapped since the last full rebuild; appendPageThemes does not reset it, so ad
     * and activation slots are counted over all pages.
     */
    private var resourceCount: Int = 0
    private var adCount: Int = 0
    private var onThemeClickListener: OnThemeClickListener? = null
    /**
     * Receives the adapter position of each ad row bound without an ad object, so the caller can
     * load one and pass it back to updateEmbeddedAd.
     */
    var onAdAbsent: ((position: Int) -> Unit)? = null

    /**
     * Themes take one span and every other row takes two, so in a two-span grid themes sit in
     * pairs and ad, activation and loading rows fill a whole row.
     */
    val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return if (getItemViewType(position) == VIEW_TYPE_THEME) {
                1
            } else {
                2
            }
        }
    }

    /**
     * data is null for ad rows that have no ad yet, and a Boolean for loading and activation rows.
     */
    data class ListViewDataHolder<T: Any>(
        val viewType: Int,
        val data: T?
    )

    inner class ThemeListViewHolder(
        val binding: ItemKeyboardsThemeListBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(theme: KeyboardListItem) {
            Glide.with(itemView)
                .load(theme.thumb)
                .into(binding.imgThemeItem)
            // Set again on each bind, so a recycled holder reports the theme it now shows.
            binding.imgThemeItem.setOnClickListener {
                onThemeClickListener?.onThemeClick(theme)
            }
        }
    }

    class AdViewHolder(
        val binding: ItemKeyboardsThemeAdBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * A null ad sets the container to GONE so the row takes no space; otherwise the container
         * is handed to the object's f method.
         */
        fun setEmbeddedAd(embeddedAd: j71?) {
            if (embeddedAd != null) {
                binding.cardAdContainer.visibility = View.VISIBLE
                embeddedAd.f(binding.cardAdContainer)
            } else {
                binding.cardAdContainer.visibility = View.GONE
            }
        }
    }

    class LoadingViewHolder(
        val binding: ItemListLoadingBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Hiding also cancels the animation, so it does not keep running while the footer is
         * invisible.
         */
        fun setLoading(loading: Boolean) {
            if (loading) {
                binding.loadingView.visibility = View.VISIBLE
                binding.loadingView.playAnimation()
            } else {
                binding.loadingView.visibility = View.GONE
                binding.loadingView.cancelAnimation()
            }
        }
    }
    class ActiveViewHolder(
        val binding: ItemKeyboardsActiveBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun setActivate(activate: Boolean) {
            binding.imgKeyboardActivate.visibility = if (activate) View.VISIBLE else View.GONE
            binding.imgKeyboardActivate.setOnClickListener {
                it.context.startActivity(SetupKeyboardActivity.newIntent(it.context, Bundle()))
            }
        }
    }

    fun setOnThemeClickListener(listener: OnThemeClickListener) {
        onThemeClickListener = listener
    }

    fun updateThemeList(themes: List<KeyboardListItem>) {
        setupListViewData(themes)
    }

    private fun setupListViewData(list: List<KeyboardListItem>) {
        // All three are reset together, so ad and activation slots are counted from the first
        // theme again.
        viewDataList.clear()
        resourceCount = 0
        adCount = 0
        viewDataList.addAll(wrapData(list))
        // Loading FootView
        viewDataList.add(viewDataList.size, ListViewDataHolder(VIEW_TYPE_LOADING, false))
        // A full refresh, because every row has been replaced.
        notifyDataSetChanged()
    }

    private fun wrapData(list: List<KeyboardListItem>): List<ListViewDataHolder<*>> {
        return arrayListOf<ListViewDataHolder<*>>().apply {
            list.forEach { item ->
                add(ListViewDataHolder(VIEW_TYPE_THEME, item))
                resourceCount++
                if (adCount < MAX_AD_COUNT && (resourceCount - POSITION_AD) % resolveAdPeriod() == 0) {
                    add(ListViewDataHolder<List<KeyboardListItem>>(VIEW_TYPE_AD, null))
                    adCount++
                }
                // Only one activation row appears per rebuild, right after the eighth theme. The
                // period is at least 8, so 8 - 6 is never a multiple of it and no ad shares that
                // slot.
                if (resourceCount == POSITION_ACTIVATE) {
                    add(ListViewDataHolder(VIEW_TYPE_ACTIVATE, getShowKeyboardActivated()))
                }
            }
        }
    }

    fun updatePageLoading(loading: Boolean) {
        // Searches from the end because the footer is normally the last row.
        for ((index, data) in viewDataList.withIndex().reversed()) {
            if (data.viewType == VIEW_TYPE_LOADING) {
                // The holder's fields are read-only vals, so the row is replaced rather than
                // changed.
                viewDataList[index] = ListViewDataHolder(VIEW_TYPE_LOADING, loading)
                notifyItemChanged(index)
                break
            }
        }
    }

    fun appendPageThemes(themes: List<KeyboardListItem>) {
        // Drops the footer. The list must hold at least that footer, so updateThemeList has to run
        // first; on an empty list removeAt(-1) throws IndexOutOfBoundsException.
        viewDataList.removeAt(viewDataList.size - 1)
        val startItem = viewDataList.size
        val items = wrapData(themes)
        viewDataList.addAll(items)
        viewDataList.add(ListViewDataHolder(VIEW_TYPE_LOADING, false))
        // The range starts at the old footer index and counts only the new rows.
        notifyItemRangeInserted(startItem, items.size)
    }

    fun getKeyboardList(): List<KeyboardListItem> {
        // Keeps only theme data; ad, loading and activation rows drop out, so eight themes with
        // one ad and one activation row give eight items.
        return viewDataList.map { it.data }.filterIsInstance(KeyboardListItem::class.java)
    }

    fun hideAllAds() {
        val list = mutableListOf<Int>()
        for ((index, data) in viewDataList.withIndex()) {
            if (data.viewType == VIEW_TYPE_AD) {
                // Clears the ad object. Each rebind then hides the container and fires onAdAbsent,
                // which starts the request cycle again.
                viewDataList[index] = ListViewDataHolder<List<KeyboardListItem>>(VIEW_TYPE_AD, null)
                list.add(index)
            }
        }
        for (i in list) {
            notifyItemChanged(i)
        }
    }

    private fun getThemeByPosition(position: Int) = viewDataList.getOrNull(position)?.data as? KeyboardListItem

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewDataHolder = viewDataList.getOrNull(position)
        // A missing row is treated as a theme; getThemeByPosition then returns null and nothing is
        // bound.
        when (viewDataHolder?.viewType ?: VIEW_TYPE_THEME) {
            VIEW_TYPE_THEME -> {
                if (holder is ThemeListViewHolder) {
                    val theme = getThemeByPosition(position)
                    theme?.also { holder.bind(it) }
                }
            }
            VIEW_TYPE_AD -> {
                if (holder is AdViewHolder) {
                    val embeddedAd = viewDataHolder?.data as j71?
                    holder.setEmbeddedAd(embeddedAd)
                    // Fires on every bind of an empty ad row, including rows that hideAllAds has
                    // just cleared.
                    if (embeddedAd == null) {
                        onAdAbsent?.invoke(position)
                    }
                }
            }
            VIEW_TYPE_LOADING -> {
                if (holder is LoadingViewHolder) {
                    holder.setLoading(viewDataHolder?.data as Boolean)
                }
            }
            VIEW_TYPE_ACTIVATE -> {
                if (holder is ActiveViewHolder) {
                    holder.setActivate(viewDataHolder?.data as Boolean)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Unknown view types fall through to the theme layout, which matches the defaults in
        // getItemViewType.
        return when (viewType) {
            VIEW_TYPE_AD -> {
                val itemKeyboardsBox = ItemKeyboardsThemeAdBinding.inflate(inflater, parent, false)
                AdViewHolder(itemKeyboardsBox)
            }
            VIEW_TYPE_LOADING -> {
                val itemLoadingBox = ItemListLoadingBinding.inflate(inflater, parent, false)
                LoadingViewHolder(itemLoadingBox)
            }
            VIEW_TYPE_ACTIVATE -> {
                val itemActiveBinding = ItemKeyboardsActiveBinding.inflate(inflater, parent, false)
                ActiveViewHolder(itemActiveBinding)
            }
            else -> {
                val itemKeyboardsBox = ItemKeyboardsThemeListBinding.inflate(inflater, parent, false)
                ThemeListViewHolder(itemKeyboardsBox)
            }
        }
    }

    fun updateEmbeddedAd(position: Int, embeddedAd: j71) {
        // Does nothing if the position is out of range or no longer an ad row, for example when
        // the list was rebuilt after onAdAbsent fired.
        val item = viewDataList.getOrNull(position) ?: return
        if (item.viewType != VIEW_TYPE_AD) return
        viewDataList[position] = ListViewDataHolder(VIEW_TYPE_AD, embeddedAd)
        notifyItemChanged(position)
    }

    fun updateKeyboardActivate() {
        // Uses the first match, and wrapData adds at most one such row per rebuild.
        val position = viewDataList.indexOfFirst { it.viewType == VIEW_TYPE_ACTIVATE }
        if (position >= 0) {
            viewDataList[position] = ListViewDataHolder(VIEW_TYPE_ACTIVATE, getShowKeyboardActivated())
            notifyItemChanged(position)
        }
    }

    /**
     * The Boolean from p45.a, given the context from ke.b().a(), sets whether the activation image
     * is visible.
     */
    private fun getShowKeyboardActivated() = p45.a(ke.b().a())

    override fun getItemCount() = viewDataList.size

    /**
     * Positions outside the list default to the theme type.
     */
    override fun getItemViewType(position: Int) = viewDataList.getOrNull(position)?.viewType ?: VIEW_TYPE_THEME

    interface OnThemeClickListener {
        fun onThemeClick(item: KeyboardListItem)
    }
}
