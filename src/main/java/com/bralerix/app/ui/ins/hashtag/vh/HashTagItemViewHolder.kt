/*
 * Binds one hashtag group card with its colored backgrounds, title, a flexbox list of tag chips
 * and the Get/Copy buttons. bind runs the tags through getReSizeItem, which simulates row wrapping
 * with the chip's text paint. If the tags would run past four rows, it returns a shortened prefix,
 * and bind appends a HashTagNumberItem counting the hidden tags. Every click target reports the
 * whole group to onItemListener.
 */
package com.bralerix.app.ui.ins.hashtag.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.chartboost.heliumsdk.impl.lk5
import com.chartboost.heliumsdk.impl.o14
import com.chartboost.heliumsdk.impl.VisibilityHelper
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.bralerix.app.ui.ins.hashtag.list.HashTagChildListAdapter
import com.bralerix.inputmethod.hashtag.model.HashTagColor
import com.bralerix.inputmethod.hashtag.model.HashTagItem
import com.bralerix.inputmethod.hashtag.model.HashTagItemGroup
import com.bralerix.inputmethod.hashtag.model.HashTagNumberItem
import com.synovik.inputmethod.databinding.ItemHashtagChildViewBinding
import com.synovik.inputmethod.databinding.ItemHashtagViewBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class HashTagItemViewHolder(
    private val binding: ItemHashtagViewBinding,
    private val onItemListener: o14?
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        const val MAX_COUNT = 4  // 最多四排
        /**
         * Inflates without attaching to parent, since RecyclerView adds the item view itself; a
         * null onItemListener turns every click into a no-op.
         */
        fun create(
            parent: ViewGroup,
            onItemListener: o14?
        ): HashTagItemViewHolder {
            val inflate = LayoutInflater.from(parent.context)
            val binding = ItemHashtagViewBinding.inflate(inflate, parent, false)
            return HashTagItemViewHolder(binding, onItemListener)
        }
    }

    private val listAdapter = HashTagChildListAdapter()

    /**
     * 限制最多显示四排，过滤出不要的item
     */
    private fun getReSizeItem(list: List<HashTagItem>): MutableList<Any> {
        val context = binding.flRoot.context
        val resources = binding.flRoot.context.resources
        val leftMargin = resources.getDimensionPixelSize(R.dimen.highlight_list_horizontal_space_size)
        // Usable row width is lk5.h() minus the list margin on both sides and minus lk5.c(24); a
        // row wraps once its running width exceeds this.
        val listMaxWidth = lk5.h() - leftMargin * 2 - lk5.c(24)
        // A detached child binding is inflated only so that its tvContent paint measures titles in
        // the chip's own text style.
        val child = ItemHashtagChildViewBinding.inflate(LayoutInflater.from(context))
        val numberWidth = lk5.c(42)// #+数字宽度
        val paint = child.tvContent.paint
        val padding = lk5.c(24)
        var currentWidth = 0F
        var currentIndex = 0
        val subList: MutableList<Any> = mutableListOf()
        // Index of the first tag that lands on the fourth row (currentIndex 3); 0 means it has not
        // been found yet.
        var needShowNumMinIndex = 0
        var needResize = false

        // Each tag costs padding plus its measured title; when the running sum passes
        // listMaxWidth, a new row starts with just that tag. Example with listMaxWidth 300 and
        // tags of width 100: tags 0-2 fill row 0 because 300 is not greater than 300, tag 9 opens
        // row 3 and sets needShowNumMinIndex to 9, and tag 12 opens a fifth row, which sets
        // needResize and stops the loop.
        for ((index, item) in list.withIndex()) {
            val termWidth = padding + paint.measureText(item.title)
            val partWidth = currentWidth + termWidth
            if (partWidth > listMaxWidth) {
                currentIndex++
                currentWidth = termWidth
            } else {
                currentWidth = partWidth
            }
            if (currentIndex == 3 && needShowNumMinIndex == 0) {
                needShowNumMinIndex = index
            } else if (currentIndex == MAX_COUNT) {
                needResize = true
                break
            }
        }
        /**
         * 最后一排留出#+数字的位置
         */
        if (needResize && needShowNumMinIndex + 1 < list.size) {
            var subCount = numberWidth.toFloat()
            var endIndex = 0
            for (i in needShowNumMinIndex until list.size) {
                subCount += (padding + paint.measureText(list[i].title))
                if (subCount > listMaxWidth) {
                    endIndex = i - 1
                    break
                }
            }
            if (endIndex > 0) {
                subList.addAll(list.subList(0, endIndex + 1))
            }
        }

        // An empty result makes bind show the full list with no count chip.
        return subList
    }

    fun bind(t: HashTagItemGroup, hashTagColor: HashTagColor) {
        val list = t.hashTagContent?.tags ?: mutableListOf()
        val context = binding.flRoot.context
        val resources = binding.flRoot.context.resources
        binding.flRoot.background = ResourcesCompat.getDrawable(resources, hashTagColor.bgId, null)
        binding.llTop.background = ResourcesCompat.getDrawable(resources, hashTagColor.topBgId, null)
        binding.tvTitle.text = t.title ?: ""
        // A new FlexboxLayoutManager on each bind lays the chips out in start-aligned wrapping
        // rows, centered vertically.
        val layoutManager = FlexboxLayoutManager(context)
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.justifyContent = JustifyContent.FLEX_START
        layoutManager.alignItems = AlignItems.CENTER
        binding.recyclerView.also {
            it.layoutManager = layoutManager
            it.setHasFixedSize(true)
            it.adapter = listAdapter
        }
        // The locked flag swaps which VisibilityHelper call tvGet and which one tvCopy receives.
        if (t.isLocked) {
            VisibilityHelper.a(binding.tvGet)
            VisibilityHelper.c(binding.tvCopy)
        } else {
            VisibilityHelper.c(binding.tvGet)
            VisibilityHelper.a(binding.tvCopy)
        }

        /**
         * 过滤出不要的item，加上#数量
         */
        val resizeItem = getReSizeItem(list)
        // Number of hidden tags; with 15 tags and 11 kept, the appended HashTagNumberItem holds 4.
        val resizeSub = list.size - resizeItem.size
        if (resizeItem.size > 0) {
            resizeItem.add(HashTagNumberItem(resizeSub))
            listAdapter.setData(resizeItem, hashTagColor)
        } else {
            listAdapter.setData(list, hashTagColor)
        }
        // Every click target passes the whole group t to the listener, never an individual tag.
        listAdapter.setOnItemClick {
            onItemListener?.a(t)
        }
        binding.tvGet.setOnClickListener {
            onItemListener?.a(t)
        }
        binding.tvCopy.setOnClickListener {
            onItemListener?.a(t)
        }
        binding.root.setOnClickListener {
            onItemListener?.a(t)
        }
    }
}
