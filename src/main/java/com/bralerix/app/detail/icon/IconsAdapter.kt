/*
 * Shows a pack's icons with an optional ad row and turns taps into Event-wrapped LiveData that the
 * screen observes: install or unlock from the action button, and an app-pick request carrying the
 * row position. The checked locked icons live in checkedIcons, which submitList trims; submitList,
 * onIconUnlocked and each checkbox change republish a copy through checkIconsChanged. Call
 * updateAppInfo with the position that editClickEvent delivered, and call insertFeedAd only after
 * submitList has placed the ad placeholder.
 */
package com.bralerix.app.detail.icon

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.common.NativeAdViewHolder
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.ItemDiffCallback
import com.bralerix.app.data.model.common.NativeAdItem
import com.bralerix.app.data.model.icon.AppInfo
import com.bralerix.app.data.model.icon.Icon
import com.bumptech.glide.Glide
import com.chartboost.heliumsdk.impl.j71
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.p04
import com.chartboost.heliumsdk.impl.Event
import com.synovik.inputmethod.databinding.ItemIconsDetailBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** Icons of a pack: install an unlocked icon, unlock or select a locked one, pick its app. */
class IconsAdapter(private val activity: FragmentActivity) : ListAdapter<Item, RecyclerView.ViewHolder>(ItemDiffCallback.INSTANCE) {
    private val _installClickEvent = MutableLiveData<Event<Icon>>()
    val installClickEvent: LiveData<Event<Icon>> = _installClickEvent
    private val _unlockClickEvent = MutableLiveData<Event<Icon>>()
    val unlockClickEvent: LiveData<Event<Icon>> = _unlockClickEvent
    private val _editClickEvent = MutableLiveData<Event<Int>>()
    val editClickEvent: LiveData<Event<Int>> = _editClickEvent
    private val checkedIcons = mutableListOf<Icon>()
    private val _checkIconsChanged = MutableLiveData<List<Icon>>()
    val checkIconsChanged: LiveData<List<Icon>> = _checkIconsChanged
    private var onAdAbsentListener: p04? = null

    fun setOnAdAbsentListener(listener: p04) {
        onAdAbsentListener = listener
    }

    /** A feed ad row goes after the first AD_POSITION icons, unless the user is VIP. */
    override fun submitList(list: List<Item>?) {
        val items = list.orEmpty().toMutableList()
        // Example: with ten icons and oh5.k() false, the placeholder goes at index 6, after six
        // icons, giving eleven rows. Exactly six icons get no placeholder, because the size must
        // exceed 6. The none check stops a second placeholder when insertFeedAd resubmits a list
        // that already holds one.
        if (!oh5.k() && items.size > AD_POSITION && items.none { it is NativeAdItem }) {
            items.add(AD_POSITION, NativeAdItem(null))
        }
        // Drops checks for icons that are no longer listed or are now unlocked, so the published
        // selection holds only locked icons that are shown.
        checkedIcons.retainAll(items.filterIsInstance<Icon>().filter { !it.unlocked })
        super.submitList(items)
        _checkIconsChanged.value = checkedIcons.toList()
    }

    fun insertFeedAd(ad: j71) {
        val index = currentList.indexOfFirst { it is NativeAdItem }
        // With no placeholder, because the list was short or oh5.k() was true at submit, the ad is
        // dropped.
        if (index < 0) return
        submitList(currentList.toMutableList().apply { set(index, NativeAdItem(ad)) })
    }

    /**
     * The Icon is changed in place rather than through submitList, so its row has to be rebound
     * explicitly. The index is an adapter position with the ad row counted, as editClickEvent
     * supplies it. A non-Icon or out-of-range index returns without a change.
     */
    fun updateAppInfo(index: Int, appInfo: AppInfo) {
        (currentList.getOrNull(index) as? Icon ?: return).appInfo = appInfo
        notifyItemChanged(index)
    }

    fun onIconUnlocked(icon: Icon) {
        checkedIcons.remove(icon)
        _checkIconsChanged.value = checkedIcons.toList()
        // indexOf finds the row even when the ad row sits before it. A result of -1 means the icon
        // is not shown, so nothing is rebound.
        val index = currentList.indexOf(icon)
        if (index >= 0) notifyItemChanged(index)
    }

    fun hasLockedIcons(): Boolean = currentList.any { it is Icon && !it.unlocked }

    /**
     * Layout ids double as view types; onCreateViewHolder compares against them.
     */
    override fun getItemViewType(position: Int): Int =
        if (getItem(position) is NativeAdItem) R.layout.item_keyboards_theme_ad else R.layout.item_icons_detail

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == R.layout.item_keyboards_theme_ad) {
            NativeAdViewHolder.create(parent)
        } else {
            IconViewHolder(ItemIconsDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is NativeAdItem -> {
                (holder as NativeAdViewHolder).bind(item.ad)
                // An empty placeholder reports its position to onAdAbsentListener on every bind
                // while it stays empty.
                if (item.ad == null) onAdAbsentListener?.a(position)
            }
            is Icon -> (holder as IconViewHolder).bind(item)
        }
    }

    inner class IconViewHolder(private val binding: ItemIconsDetailBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(icon: Icon) {
            Glide.with(activity).load(icon.url).into(binding.ivIcon)
            val appInfo = icon.appInfo
            binding.ivApp.setImageDrawable(appInfo?.activityInfo?.loadIcon(activity.packageManager))
            binding.tvApp.text = appInfo?.appName ?: activity.getString(R.string.select_app)
            // The position is read at click time, so it is still right after rows shift, and it is
            // the index updateAppInfo expects.
            binding.llApp.setOnClickListener { _editClickEvent.value = Event(bindingAdapterPosition) }
            binding.cbSelect.isVisible = !icon.unlocked
            // Clear the old listener first. A recycled holder still has the previous icon's
            // listener, and setting isChecked would otherwise add or remove that icon.
            binding.cbSelect.setOnCheckedChangeListener(null)
            binding.cbSelect.isChecked = icon in checkedIcons
            binding.cbSelect.setOnCheckedChangeListener { _, checked ->
                if (checked) checkedIcons.add(icon) else checkedIcons.remove(icon)
                _checkIconsChanged.value = checkedIcons.toList()
            }
            binding.tvAction.setText(if (icon.unlocked) R.string.install else R.string.keyboards_unlock)
            binding.tvAction.setOnClickListener {
                if (icon.unlocked) _installClickEvent.value = Event(icon) else _unlockClickEvent.value = Event(icon)
            }
        }
    }

    private companion object {
        const val AD_POSITION = 6
    }
}
