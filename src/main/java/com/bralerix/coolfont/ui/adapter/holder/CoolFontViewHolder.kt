/*
 * Binds a CoolFontResourceItem to a font list row. It shows the preview text, a downloaded or
 * download icon chosen by isAdded, and icon tags through pb2.a. The bottom margin is recomputed on
 * each bind so only the row flagged as last can get the larger spacing.
 */
package com.bralerix.coolfont.ui.adapter.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chartboost.heliumsdk.impl.lk5
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.pb2
import com.bralerix.coolfont.model.CoolFontResourceItem
import com.synovik.inputmethod.databinding.CoolFontListItemBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class CoolFontViewHolder(private val binding: CoolFontListItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: CoolFontResourceItem, isLastItem: Boolean) {
        updateLayoutMarginBottom(isLastItem)
        binding.tvPreview.text = item.resource.mPreview
        val statusIconRes = when {
            item.resource.isAdded -> R.drawable.ic_font_downloaded
            else -> R.drawable.ic_font_download
        }
        binding.ivStatus.setImageResource(statusIconRes)
        setIconTag(item, binding)
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): CoolFontViewHolder {
            val binding = CoolFontListItemBinding.inflate(inflater, parent, false)
            return CoolFontViewHolder(binding)
        }
    }

    private fun updateLayoutMarginBottom(isLastItem: Boolean) {
        // The cast assumes the row's params support margins and throws a ClassCastException
        // otherwise.
        val layoutParams =
            (binding.root.layoutParams as ViewGroup.MarginLayoutParams)
        // If isLastItem is true and oh5.a_4.k() is false, the row gets c(48); every other case
        // gets c(5). Because holders are recycled, a row that was last has to drop back to c(5)
        // when it is bound elsewhere.
        layoutParams.bottomMargin = if (isLastItem && !oh5.a_4.k()) {
            lk5.a.c(48)
        } else {
            lk5.a.c(5)
        }
        // Assigning the params again makes the view request a new layout, so the new margin takes
        // effect.
        binding.root.layoutParams = layoutParams
    }

    private fun setIconTag(item: CoolFontResourceItem, binding: CoolFontListItemBinding) {
        pb2.a(binding.ivIconTag, item.iconTagList)
    }
}
