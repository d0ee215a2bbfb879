/*
 * A ListAdapter for the recommend dialog's grid. Theme entries become theme cards and any other
 * entry a loading row. A card tap opens ThemeContentActivity for that theme with the page name set
 * through setPageName, which stays empty until it is set. DIFF decides which rows are kept, moved
 * or rebound when a new list is submitted.
 */
package halloween.ui.recommend

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.common.LoadingViewItem
import com.bralerix.ui.ThemeContentActivity
import com.bralerix.ui.adapter.holder.SingleThemeViewHolder
import com.kika.kikaguide.moduleBussiness.theme.model.Theme
import halloween.ui.viewholder.GreetingsRecommendLoadingViewHolder

/** The recommend dialog's grid: theme cards that open the theme's page, and the load-more row. */
class GreetingsRecommendThemeListAdapter : ListAdapter<Any, RecyclerView.ViewHolder>(DIFF) {
    private var pageName = ""

    fun setPageName(name: String) {
        pageName = name
    }

    /**
     * Anything that is not a Theme gets the loading type, but only a LoadingViewItem is bound; any
     * other entry shows an unbound loading row.
     */
    override fun getItemViewType(position: Int): Int = if (getItem(position) is Theme) TYPE_THEME else TYPE_LOADING

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_THEME) {
            SingleThemeViewHolder.holder(LayoutInflater.from(parent.context), parent)
        } else {
            GreetingsRecommendLoadingViewHolder.create(parent)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (holder is SingleThemeViewHolder && item is Theme) {
            holder.setTheme(item)
            holder.itemView.setOnClickListener {
                // pageName is read when the tap happens, so a setPageName call after binding still
                // applies to cards already on screen.
                it.context.startActivity(ThemeContentActivity.newIntentForTheme(it.context, item, pageName))
            }
        } else if (holder is GreetingsRecommendLoadingViewHolder && item is LoadingViewItem) {
            holder.bind(item)
        }
    }

    companion object {
        private const val TYPE_THEME = 0
        private const val TYPE_LOADING = 1

        private val DIFF = object : DiffUtil.ItemCallback<Any>() {
            // Two themes with the same name count as the same row even when they are different
            // objects; areContentsTheSame then uses equals to decide whether that row is rebound.
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
                oldItem == newItem || (oldItem is Theme && newItem is Theme && oldItem.name == newItem.name)

            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
        }
    }
}
