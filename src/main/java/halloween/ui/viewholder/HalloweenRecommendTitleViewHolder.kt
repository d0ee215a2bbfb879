/*
 * Shows the section header row of the recommend list: a title and a see-more action that goes to
 * the adapter listener. The create method inflates the layout unattached, and bind fills it from
 * each HalloweenRecommendTitleItem.
 */
package halloween.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.synovik.inputmethod.databinding.ItemHalloweenRecommendTitleBinding

import halloween.data.module.HalloweenRecommendTitleItem
import halloween.ui.adapter.HalloweenRecommendAdapter

class HalloweenRecommendTitleViewHolder(
    val binding: ItemHalloweenRecommendTitleBinding,
    val listener: HalloweenRecommendAdapter.Listener?
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup, listener: HalloweenRecommendAdapter.Listener?): HalloweenRecommendTitleViewHolder {
            val binding = ItemHalloweenRecommendTitleBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return HalloweenRecommendTitleViewHolder(binding, listener)
        }
    }

    fun bind(item: HalloweenRecommendTitleItem) {
        // An empty title skips setText, so the view keeps the text it already has, either from the
        // layout or from an earlier bind of this holder.
        if (item.title.isNotEmpty()) {
            binding.tvListTitle.setText(item.title)
        }

        binding.tvSeeMore.setOnClickListener {
            listener?.onSeeMore()
        }
    }

}
