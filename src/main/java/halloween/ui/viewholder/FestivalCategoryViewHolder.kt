/*
 * Binds one festival category entry: it sets the title and switches the background and text colour
 * between a selected and an unselected look. Taps go to an optional OnCategoryClickListener.
 * create inflates the item layout without attaching it, leaving attachment to the RecyclerView.
 */
package halloween.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.synovik.inputmethod.databinding.ItemFestivalCategoryBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import halloween.data.module.FestivalCategoryViewItem

class FestivalCategoryViewHolder(
    val binding: ItemFestivalCategoryBinding,
    private val listener: OnCategoryClickListener?
) : RecyclerView.ViewHolder(binding.root) {

    interface OnCategoryClickListener {
        fun onCategoryClick(item: FestivalCategoryViewItem)
    }

    fun bindHolder(item: FestivalCategoryViewItem, isSelected: Boolean) {
        val res = binding.tvCategory.resources
        binding.tvCategory.setText(item.title)
        // Both branches set the background and the text colour. Without this, a recycled holder
        // that was selected and is now rebound as unselected would keep the highlighted look.
        if (isSelected) {
            binding.root.setBackgroundResource(R.drawable.festival_category_select_bg)
            binding.tvCategory.setTextColor(
                ResourcesCompat.getColor(
                    res,
                    R.color.color_FF46D46A,
                    null
                )
            )
        } else {
            binding.root.setBackgroundColor(
                ResourcesCompat.getColor(
                    res,
                    R.color.transparent,
                    null
                )
            )
            binding.tvCategory.setTextColor(
                ResourcesCompat.getColor(
                    res,
                    R.color.vip_square_light_alpha_white,
                    null
                )
            )
        }
        // The listener is set again on every bind, so a recycled holder reports the item it now
        // shows. With a null listener, taps do nothing.
        binding.root.setOnClickListener {
            listener?.onCategoryClick(item)
        }
    }

    companion object {
        fun create(
            parent: ViewGroup, listener: OnCategoryClickListener?
        ): FestivalCategoryViewHolder {
            return FestivalCategoryViewHolder(
                ItemFestivalCategoryBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                ), listener
            )
        }
    }
}
