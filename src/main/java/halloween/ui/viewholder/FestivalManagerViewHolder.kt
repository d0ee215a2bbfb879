/*
 * Binds a festival item row that shows its text and, when showDel is true, a delete icon. Tapping
 * the icon passes the bound item to the required OnDeleteListener.
 */
package halloween.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.synovik.inputmethod.databinding.ItemFestivalManagerBinding
import halloween.data.module.FestivalViewItem

class FestivalManagerViewHolder(
    private val mBinding: ItemFestivalManagerBinding,
    private val mListener: OnDeleteListener
) : RecyclerView.ViewHolder(mBinding.root) {

    interface OnDeleteListener {
        fun onDelete(item: FestivalViewItem)
    }

    fun bind(item: FestivalViewItem, showDel: Boolean) {
        // Null content shows as empty text rather than failing.
        mBinding.tvContent.text = item.content ?: ""
        if (showDel) {
            mBinding.ivDel.visibility = View.VISIBLE
            mBinding.ivDel.setOnClickListener {
                mListener.onDelete(item)
            }
        } else {
            // The click listener from an earlier bind stays on the icon, but a GONE view receives
            // no taps.
            mBinding.ivDel.visibility = View.GONE
        }
    }

    companion object {
        fun create(parent: ViewGroup, listener: OnDeleteListener): FestivalManagerViewHolder {
            return FestivalManagerViewHolder(
                ItemFestivalManagerBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ), listener
            )
        }
    }
}
