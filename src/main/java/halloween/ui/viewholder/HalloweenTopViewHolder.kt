/*
 * Shows the top success banner of the recommend list. Its only behavior is sending taps on the
 * get-more button to the adapter listener's onGetMore. The create method inflates it unattached.
 * The bind method takes no data and only sets the click listener, and a null listener makes the
 * tap do nothing.
 */
package halloween.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.synovik.inputmethod.databinding.ItemHalloweenSuccessBinding

import halloween.ui.adapter.HalloweenRecommendAdapter

class HalloweenTopViewHolder(
    val binding: ItemHalloweenSuccessBinding,
    val listener: HalloweenRecommendAdapter.Listener?
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup, listener: HalloweenRecommendAdapter.Listener?): HalloweenTopViewHolder {
            val binding = ItemHalloweenSuccessBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return HalloweenTopViewHolder(binding, listener)
        }
    }

    fun bind() {
        binding.btnGetMore.setOnClickListener {
            listener?.onGetMore()
        }
    }

}
