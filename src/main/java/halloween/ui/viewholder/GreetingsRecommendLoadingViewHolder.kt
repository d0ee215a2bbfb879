/*
 * Shows or hides an animated progress indicator at the foot of a list, based on the hasShow flag
 * of a LoadingViewItem. The two bind overloads behave the same, except that the second also sets
 * the row's minimum height.
 */
package halloween.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.common.LoadingViewItem
import com.synovik.inputmethod.databinding.LayoutGreetingsRecommendLoadMoreBinding

class GreetingsRecommendLoadingViewHolder(val binding: LayoutGreetingsRecommendLoadMoreBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: LoadingViewItem) {
        // The indicator is made visible before the animation plays, and the animation is paused
        // before the indicator is hidden. As a result, it only animates while it can be seen.
        if (item.hasShow) {
            binding.progressBarBottom.run {
                visibility = View.VISIBLE
                playAnimation()
            }
        } else {
            binding.progressBarBottom.run {
                pauseAnimation()
                visibility = View.GONE
            }
        }
    }

    fun bind(item: LoadingViewItem, height: Int) {
        if (item.hasShow) {
            binding.progressBarBottom.run {
                visibility = View.VISIBLE
                playAnimation()
            }
        } else {
            binding.progressBarBottom.run {
                pauseAnimation()
                visibility = View.GONE
            }
        }
        // This sets only a minimum: taller content still grows the row. A height of 0 leaves the
        // row sized by its content.
        binding.root.minimumHeight = height
    }

    companion object {
        fun create(parent: ViewGroup): GreetingsRecommendLoadingViewHolder {
            return GreetingsRecommendLoadingViewHolder(
                LayoutGreetingsRecommendLoadMoreBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ),
                    parent,
                    false
                )
            )
        }
    }
}
