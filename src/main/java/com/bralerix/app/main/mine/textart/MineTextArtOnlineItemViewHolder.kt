/*
 * Fills one online text-art row, branching on whether the item is an fl3 or a gl3; any other item
 * type only gets the progress view hidden. Each branch sets the preview text, the delete icon's
 * visibility and the click handlers. Recycled holders would otherwise keep the previous row's
 * state and listeners. Clicks go back through MineTextArtListAdapter.OnItemClickListener.
 */
package com.bralerix.app.main.mine.textart

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chartboost.heliumsdk.impl.fl3
import com.chartboost.heliumsdk.impl.gl3
import com.bralerix.app.data.model.common.Item
import com.synovik.inputmethod.databinding.ItemMineTextArtOnlineItemBinding

class MineTextArtOnlineItemViewHolder(
    private val viewBinding: ItemMineTextArtOnlineItemBinding
) : RecyclerView.ViewHolder(viewBinding.root) {

    companion object {
        fun create(parent: ViewGroup): MineTextArtOnlineItemViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            return MineTextArtOnlineItemViewHolder(
                ItemMineTextArtOnlineItemBinding.inflate(layoutInflater, parent, false)
            )
        }
    }

    fun bind(item: Item, listener: MineTextArtListAdapter.OnItemClickListener?) {
        // Hidden up front so the gl3 branch, which never touches the progress view, doesn't show
        // one left over from a recycled pack row.
        viewBinding.previewProgress.visibility = View.GONE
        when (item) {
            is fl3 -> bindPackItem(item, listener)
            is gl3 -> bindSingleItem(item, listener)
        }
    }

    private fun bindPackItem(packItem: fl3, listener: MineTextArtListAdapter.OnItemClickListener?) {
        // A non-empty c() is shown as the preview. Otherwise the text is hidden and cleared, and
        // the progress view takes its place.
        if (!packItem.c().isNullOrEmpty()) {
            viewBinding.tvPreview.visibility = View.VISIBLE
            viewBinding.tvPreview.text = packItem.c()
            viewBinding.previewProgress.visibility = View.GONE
        } else {
            viewBinding.tvPreview.visibility = View.GONE
            viewBinding.tvPreview.text = ""
            viewBinding.previewProgress.visibility = View.VISIBLE
        }
        viewBinding.ivDelete.visibility = if (packItem.d()) View.VISIBLE else View.GONE
        // Both the preview and the root report a view click. Giving tvPreview its own listener
        // makes it consume taps, so the same callback is set on each view.
        viewBinding.tvPreview.setOnClickListener {
            listener?.onItemViewClick(packItem)
        }
        viewBinding.root.setOnClickListener {
            listener?.onItemViewClick(packItem)
        }
        viewBinding.ivDelete.setOnClickListener {
            listener?.onItemDeleteClick(packItem)
        }
    }

    private fun bindSingleItem(singleItem: gl3, listener: MineTextArtListAdapter.OnItemClickListener?) {
        viewBinding.tvPreview.text = singleItem.b().content
        viewBinding.tvPreview.visibility = View.VISIBLE
        viewBinding.ivDelete.visibility = if (singleItem.c()) View.VISIBLE else View.GONE
        viewBinding.tvPreview.setOnClickListener {
            listener?.onItemViewClick(singleItem)
        }
        viewBinding.root.setOnClickListener {
            listener?.onItemViewClick(singleItem)
        }
        viewBinding.ivDelete.setOnClickListener {
            listener?.onItemDeleteClick(singleItem)
        }
    }
}
