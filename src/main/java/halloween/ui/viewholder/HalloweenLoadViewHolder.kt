/*
 * Renders the footer row of the recommend list in one of three states taken from a
 * LoadInitViewItem, and forwards retry taps to the adapter listener. The create method inflates
 * the layout without attaching it, because RecyclerView attaches rows itself.
 */
package halloween.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bralerix.app.data.model.common.LoadInitViewItem
import com.synovik.inputmethod.databinding.ItemStickerDetailLoadBinding

import halloween.ui.adapter.HalloweenRecommendAdapter

class HalloweenLoadViewHolder(
    val binding: ItemStickerDetailLoadBinding,
    val listener: HalloweenRecommendAdapter.Listener?
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup, listener: HalloweenRecommendAdapter.Listener?): HalloweenLoadViewHolder {
            val binding = ItemStickerDetailLoadBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return HalloweenLoadViewHolder(binding, listener)
        }
    }

    /**
     * Loading wins over error: if both flags are true, the spinner shows and the error view stays
     * hidden. If neither flag is set, the row becomes GONE, so it takes no space.
     */
    fun bind(loadInitViewItem: LoadInitViewItem) {
        // The retry lambda is set again on every bind. If the listener is null, a tap does
        // nothing.
        binding.statusView.retryListener = {
            listener?.onRetry()
        }
        if (loadInitViewItem.isLoading) {
            binding.root.visibility = View.VISIBLE
            binding.statusView.setLoadingVisible(true)
            binding.statusView.setErrorVisible(false)
        } else {
            binding.statusView.setLoadingVisible(false)
            if (loadInitViewItem.isError) {
                binding.root.visibility = View.VISIBLE
                binding.statusView.setErrorVisible(true)
            } else {
                binding.root.visibility = View.GONE
                binding.statusView.setErrorVisible(false)
            }
        }
    }

}
