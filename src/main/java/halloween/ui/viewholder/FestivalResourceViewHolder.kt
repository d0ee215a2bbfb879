/*
 * Binds a festival resource row: the action icon reflects whether the item is locked, the text
 * shows its content, and taps reach FestivalViewHolder.OnItemClickListener. This lets one listener
 * type serve both holders.
 */
package halloween.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.synovik.inputmethod.databinding.ItemFestivalResourceBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import halloween.data.module.FestivalViewItem

class FestivalResourceViewHolder(
    val binding: ItemFestivalResourceBinding,
    private val listener: FestivalViewHolder.OnItemClickListener?
) :
    RecyclerView.ViewHolder(binding.root) {

    fun bindHolder(item: FestivalViewItem) {
        // Locked items get the copy icon and unlocked items the download icon. Because the
        // background is set on every bind, a recycled row never keeps the previous item's icon.
        binding.ivAction.setBackgroundResource(
            if (item.isLocked) R.drawable.ic_festival_copy else R.drawable.ic_festival_download
        )
        binding.tvContent.text = item.content ?: ""
        // A null listener leaves taps ignored. Setting the listener per bind keeps the reported
        // item current.
        binding.root.setOnClickListener {
            listener?.onItemClick(item)
        }
    }

    companion object {
        fun create(
            parent: ViewGroup,
            listener: FestivalViewHolder.OnItemClickListener?
        ): FestivalResourceViewHolder {
            return FestivalResourceViewHolder(
                ItemFestivalResourceBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ),
                listener
            )
        }
    }
}
