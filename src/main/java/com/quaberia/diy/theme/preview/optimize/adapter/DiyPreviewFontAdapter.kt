/*
 * Feeds an endlessly scrolling RecyclerView of fonts, using the same wrap-around scheme as the
 * button list. Selection and download state live in the isSelect and isLoading flags of each
 * DiyFontInfoItem. Items are matched by comparing their info with ==, not by identity.
 * selectItemUpdateFont also writes a status and an applied font into the matched item's info
 * before the redraw. Every state change ends with a full notifyDataSetChanged.
 */
package com.quaberia.diy.theme.preview.optimize.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quaberia.diy.theme.preview.optimize.vh.DiyPreviewFontViewHolder
import com.quaberia.diy.theme.res.font.model.DiyFontInfoItem
import com.bralerix.font.FontInfo

class DiyPreviewFontAdapter(val context: Context) :
    RecyclerView.Adapter<DiyPreviewFontViewHolder>() {
    companion object {
        private const val TAG = "DiyFontAdapter"
    }

    private val inflater = LayoutInflater.from(context)
    private val items: MutableList<Any> = ArrayList()
    var onItemClick: ((DiyFontInfoItem, Int) -> Unit)? = null

    fun closeAllLoadingItem() {
        val loadingIndexes = ArrayList<Int>()
        items.forEachIndexed { index, it ->
            if (it is DiyFontInfoItem) {
                if (it.isLoading) {
                    loadingIndexes.add(index)
                    it.isSelect = false
                    it.isLoading = false
                }
            }
        }

        if (items.isNotEmpty()) {
            notifyDataSetChanged()
        }
    }

    fun getSelectItem(): DiyFontInfoItem? {
        items.forEach {
            if (it is DiyFontInfoItem) {
                if (it.isSelect) {
                    return it
                }
            }
        }

        return null
    }

    /**
     * Returns an index into the stored items, not an adapter position, or -1 when nothing is
     * selected. For example, if items[2] is selected, this returns 2 even while that row shows at
     * adapter position 1002.
     */
    fun getSelectItemPosition(): Int {
        items.forEachIndexed { index, it ->
            if (it is DiyFontInfoItem) {
                if (it.isSelect) {
                    return index
                }
            }
        }

        return -1
    }

    // 根据选中的字体设置选中效果
    fun selectItem(selectItem: DiyFontInfoItem) {
        items.forEachIndexed { _, it ->
            if (it is DiyFontInfoItem) {
                if (it.isSelect) {
                    it.isSelect = false
                }

                // Several items can become selected here if their infos compare equal.
                if (it.info == selectItem.info) {
                    it.isSelect = true
                }
                it.isLoading = false
            }
        }

        if (items.isNotEmpty()) {
            notifyDataSetChanged()
        }
    }

    // 更新字体应用信息
    fun selectItemUpdateFont(font: FontInfo) {
        items.forEachIndexed { _, it ->
            if (it is DiyFontInfoItem) {
                // Status and applyFont act on the item's own info object, not on the font
                // argument, and the item's info receives font.font.
                val info = it.info
                if (it.isSelect) {
                    it.isSelect = false
                }

                if (it.info == font) {
                    it.isSelect = true
                    info.status = 2
                    info.applyFont(font.font)
                }
                it.isLoading = false
            }
        }

        if (items.isNotEmpty()) {
            notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setList(list: List<Any>) {
        // An empty list is ignored, so the shown items remain.
        if (list.isEmpty()) return
        // Items are replaced only when the list differs. A list equal to the current one keeps the
        // old item objects and only rebinds them.
        if (list != items) {
            items.clear()
            items.addAll(list)
        }
        notifyDataSetChanged()
    }

    fun showDownloadLoading(selectItem: DiyFontInfoItem) {
        items.forEachIndexed { _, it ->
            if (it is DiyFontInfoItem) {
                if (it.isLoading) {
                    it.isSelect = false
                    it.isLoading = false
                }

                // Any earlier loading item was reset above in the same pass, so only items whose
                // info equals the argument's end up loading.
                if (it.info == selectItem.info) {
                    it.isSelect = false
                    it.isLoading = true
                }
            }
        }

        if (items.isNotEmpty()) {
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: DiyPreviewFontViewHolder, position: Int) {
        if (items.isEmpty()) return

        val realPos = getRealPos(position)
        val data = items[realPos]

        if (data is DiyFontInfoItem) {
            holder.bind(data)
            // Reports the raw adapter position, not the index into items; with 3 items, a click at
            // position 7 reports 7 while data is items[1].
            holder.itemView.setOnClickListener { onItemClick?.invoke(data, position) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiyPreviewFontViewHolder {
        return DiyPreviewFontViewHolder.create(inflater, parent)
    }

    /**
     * Unlike the button adapter this is public. An empty items list makes the modulo throw, so
     * callers need the same emptiness check as onBindViewHolder.
     */
    fun getRealPos(position: Int) = position % items.size

    // The list scrolls endlessly; positions wrap around the items.
    override fun getItemCount() = Int.MAX_VALUE
}
