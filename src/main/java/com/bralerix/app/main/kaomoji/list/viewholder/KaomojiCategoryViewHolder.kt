/*
 * Binds one category in the rail and reports taps on its title to the adapter's
 * OnCategoryClickListener, with the item and the position given when it was bound.
 */
package com.bralerix.app.main.kaomoji.list.viewholder

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.main.kaomoji.list.KaomojiCategoryAdapter
import com.bralerix.app.main.kaomoji.list.KaomojiCategoryViewItem
import com.synovik.inputmethod.databinding.ItemKaomojiCategoryBinding

/** A row of the category rail; the selected one is bold on a light background. */
class KaomojiCategoryViewHolder(
    private val binding: ItemKaomojiCategoryBinding,
    private val listener: KaomojiCategoryAdapter.OnCategoryClickListener?
) : RecyclerView.ViewHolder(binding.root) {

    fun bindHolder(item: KaomojiCategoryViewItem, position: Int, selected: Boolean) {
        binding.tvTitle.text = item.title
        binding.tvTitle.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        // The selected state lets state-list colours or drawables on the title show the selected
        // look.
        binding.tvTitle.isSelected = selected
        // The reported position is the one captured at bind time, not read when the tap happens.
        binding.tvTitle.setOnClickListener { listener?.onCategoryClick(item, position) }
    }

    companion object {
        fun create(parent: ViewGroup, listener: KaomojiCategoryAdapter.OnCategoryClickListener?) = KaomojiCategoryViewHolder(
            ItemKaomojiCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false), listener
        )
    }
}
