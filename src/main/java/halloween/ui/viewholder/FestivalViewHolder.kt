/*
 * Binds a festival item row with its text and a download icon, and declares OnItemClickListener,
 * which FestivalResourceViewHolder also uses for taps.
 */
package halloween.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.synovik.inputmethod.databinding.ItemHalloweenBinding
import halloween.data.module.FestivalViewItem

class FestivalViewHolder(val binding: ItemHalloweenBinding, private val listener: OnItemClickListener?) :
    RecyclerView.ViewHolder(binding.root) {

    interface OnItemClickListener {
        fun onItemClick(item: FestivalViewItem)
    }

    fun bindHolder(item: FestivalViewItem) {
        // The download icon shows only for unlocked items. Both cases set visibility, so recycled
        // rows are always reset.
        binding.ivDownload.visibility = if (item.isLocked) View.GONE else View.VISIBLE
        binding.tvContent.text = item.content ?: ""
        // The listener is set again on each bind so taps report the current item. A null listener
        // ignores them.
        binding.root.setOnClickListener {
            listener?.onItemClick(item)
        }
    }

    companion object {
        fun create(parent: ViewGroup, listener: OnItemClickListener?): FestivalViewHolder {
            return FestivalViewHolder(
                ItemHalloweenBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ),
                listener
            )
        }
    }
}
