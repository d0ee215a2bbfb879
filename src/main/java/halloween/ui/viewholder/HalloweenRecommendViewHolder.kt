/*
 * Shows one theme thumbnail in the recommend grid. The bind method loads the theme preview into
 * the cover, sets a fixed action label and sends clicks to the listener with the theme and its
 * index. It also sets equal margins on all four sides. The create method inflates the layout
 * unattached.
 */
package halloween.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chartboost.heliumsdk.impl.yt0
import com.kika.kikaguide.moduleBussiness.theme.model.Theme
import com.synovik.inputmethod.databinding.ItemForyouThumbBinding

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

import halloween.ui.adapter.HalloweenRecommendAdapter

class HalloweenRecommendViewHolder(
    val binding: ItemForyouThumbBinding,
    val listener: HalloweenRecommendAdapter.Listener?
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup, listener: HalloweenRecommendAdapter.Listener?): HalloweenRecommendViewHolder {
            val binding = ItemForyouThumbBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return HalloweenRecommendViewHolder(binding, listener)
        }
    }

    /**
     * The index i goes unchanged to onThumbClick along with thumb. Glide ties the request to the
     * item view's context. The same background color shows while the image loads and if it fails.
     */
    fun bind(thumb: Theme, i: Int) {
        Glide.with(itemView.context)
            .load(thumb.preview)
            .placeholder(R.color.item_default_background)
            .error(R.color.item_default_background)
            .into(binding.cover)
        binding.action.setText(R.string.sticker2_action_get_title)
        itemView.setOnClickListener {
            listener?.onThumbClick(thumb, i)
        }

        // 设置间距
        val spacingSize = yt0.a(itemView.context, 4f)
        // The cast needs the root's layout params to be MarginLayoutParams. Setting them back on
        // the view makes it request a new layout with the margins.
        val layoutParams = binding.root.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(spacingSize, spacingSize, spacingSize, spacingSize)
        binding.root.layoutParams = layoutParams
    }

}
