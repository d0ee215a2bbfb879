/*
 * Binds one highlight row: a background drawable, the title, a count of configs, a thumbnail
 * loaded with Glide, and a horizontal child list of those configs. The nested RecyclerView, its
 * decoration and its adapter are set up once in init and reused for every bind. Each bind replaces
 * the data and all listeners, so a recycled holder reports its current item. A child click passes
 * the item and the clicked value to onItemListener's a, while the get button, the row itself and
 * the drag gesture each pass the item to b.
 */
package com.bralerix.app.ui.ins.list.vh

import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chartboost.heliumsdk.impl.is3
import com.chartboost.heliumsdk.impl.q14
import com.bralerix.app.data.model.highlight.HighlightItem
import com.bralerix.app.ui.ins.list.HighlightChildListAdapter
import com.bralerix.coolfont.selectorbar.MarginRectItemDecoration
import com.synovik.inputmethod.databinding.ItemHighlightViewBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class HighlightItemViewHolder(
    private val binding: ItemHighlightViewBinding,
    private val onItemListener: q14?
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * One child adapter per holder, created once; bind only swaps its data.
     */
    private val listAdapter = HighlightChildListAdapter()

    init {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            setHasFixedSize(true)
            val spaceSize =
                resources.getDimensionPixelSize(R.dimen.highlight_list_space_size)
            val normalSpaceSize =
                resources.getDimensionPixelSize(R.dimen.highlight_list_normal_space_size)
            // The decoration gets three rects: the first has 2 × spaceSize on the left, the second
            // has 2 × spaceSize on the right, and the third has normalSpaceSize on both sides. For
            // example, a spaceSize of 8px gives 16px.
            addItemDecoration(
                MarginRectItemDecoration(
                    Rect(spaceSize * 2, 0, normalSpaceSize, 0),
                    Rect(normalSpaceSize, 0, spaceSize * 2, 0),
                    Rect(normalSpaceSize, 0, normalSpaceSize, 0),
                )
            )

            adapter = listAdapter
        }
    }

    fun bind(item: HighlightItem, drawableRes: Int) {
        // Null content or null configs become an empty list, so the count shows 0 and the child
        // adapter receives no entries.
        val configs = item.highlightContent?.hlConfigs ?: emptyList()

        val bgDrawable =
            ResourcesCompat.getDrawable(binding.flRoot.context.resources, drawableRes, null)
        // The safe cast sets the background to null when the resource is not a GradientDrawable.
        binding.flRoot.background = bgDrawable as? GradientDrawable

        binding.tvTitle.text = item.title ?: ""
        binding.tvCount.text =
            binding.tvCount.context.getString(R.string.highlight_count, configs.size)

        Glide.with(binding.ivIcon)
            .load(item.thumbUrl ?: "")
            .into(binding.ivIcon)

        listAdapter.setData(configs)
        // Listeners are reassigned on every bind so their closures capture the current item;
        // otherwise a recycled holder would report the item it showed before.
        listAdapter.setOnItemClick {
            onItemListener?.a(item, it)
        }

        binding.tvGet.setOnClickListener {
            onItemListener?.b(item)
        }

        binding.root.setOnClickListener {
            onItemListener?.b(item)
        }

        // The footer drawer and the drag listener are rebuilt on every bind, like the click
        // listeners above.
        binding.dragRecyclerView.setFooterDrawer(
            is3.b(
                binding.root.context,
                0
            ).i()
        )
        binding.dragRecyclerView.setDragListener {
            onItemListener?.b(item)
        }

    }

    companion object {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            onItemListener: q14?
        ): HighlightItemViewHolder {
            // The binding is inflated with attachToParent false because RecyclerView adds the item
            // view itself.
            return HighlightItemViewHolder(
                ItemHighlightViewBinding.inflate(inflater, parent, false),
                onItemListener
            )
        }
    }
}
