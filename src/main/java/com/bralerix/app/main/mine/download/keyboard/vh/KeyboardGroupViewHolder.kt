/*
 * Binds the header row of an expandable group for three lists: downloaded keyboards, cool fonts
 * and text art. Each bind method takes its title from the matching adapter's lookup by group id.
 * For expandable groups it asks RecyclerViewExpandableItemManager whether the group at that
 * position is expanded, and uses the answer to pick which of the two bar images to show. Headers
 * are recycled across groups, so every bind path sets the title style and start drawable again
 * instead of relying on what a previous bind left.
 */
package com.bralerix.app.main.mine.download.keyboard.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.TextViewCompat
import com.chartboost.heliumsdk.impl.VisibilityHelper
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder
import com.bralerix.app.main.mine.coolfont.MineCoolFontListAdapter
import com.bralerix.app.main.mine.download.keyboard.MineDownloadKeyboardAdapter
import com.bralerix.app.main.mine.textart.MineTextArtListAdapter
import com.synovik.inputmethod.databinding.ItemDownloadKeyboardGroupBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class KeyboardGroupViewHolder(
    val binding: ItemDownloadKeyboardGroupBinding,
) : AbstractExpandableItemViewHolder(binding.root) {

    companion object {
        fun createViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup,
        ): KeyboardGroupViewHolder {
            // attachToParent is false because RecyclerView adds the item view to the parent
            // itself.
            return KeyboardGroupViewHolder(
                ItemDownloadKeyboardGroupBinding.inflate(inflater, parent, false)
            )
        }
    }

    init {
        setExpandStateFlags(4)
    }

    fun bind(
        groupId: Long,
        position: Int,
        expandableManager: RecyclerViewExpandableItemManager,
        downloadedTitle: String?,
    ) {
        // For group 4 the caller-supplied downloadedTitle is shown, and a null title leaves the
        // text view empty; every other id uses MineDownloadKeyboardAdapter.getGroupTitle.
        binding.tvGroupName.text = if (groupId == 4L) {
            downloadedTitle
        } else {
            MineDownloadKeyboardAdapter.getGroupTitle(groupId)
        }

        if (groupId == 4L) {
            // Group 4 passes both bar views to VisibilityHelper.a instead of toggling them by expand state,
            // uses MediumTitle and has no heart icon.
            VisibilityHelper.a(binding.imgExpandBar)
            VisibilityHelper.a(binding.imgCollapseBar)
            TextViewCompat.setTextAppearance(binding.tvGroupName, R.style.MediumTitle)
            binding.tvGroupName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            // isGroupExpanded is queried by group position, not groupId; an expanded group sets
            // imgExpandBar to GONE and imgCollapseBar to VISIBLE, and a collapsed one does the
            // reverse.
            val isExpanded = expandableManager.isGroupExpanded(position)
            binding.imgExpandBar.visibility = if (isExpanded) View.GONE else View.VISIBLE
            binding.imgCollapseBar.visibility = if (isExpanded) View.VISIBLE else View.GONE
            // Setting the style and heart again here undoes a previous group-4 bind on a recycled
            // header, which set MediumTitle and cleared the drawables.
            TextViewCompat.setTextAppearance(binding.tvGroupName, R.style.SmallTitle)
            // Relative drawables are ordered start, top, end, bottom, so the heart sits at the
            // start of the title, which is the right side in RTL layouts.
            binding.tvGroupName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_heart_pink,
                0,
                0,
                0
            )
        }
    }

    fun bindCoolFont(
        groupId: Long,
        position: Int,
        expandableManager: RecyclerViewExpandableItemManager,
    ) {
        // Cool-font headers have no special group; every id gets the expand bars, SmallTitle and
        // the heart.
        binding.tvGroupName.text = MineCoolFontListAdapter.titleFor(groupId)
        val isExpanded = expandableManager.isGroupExpanded(position)
        binding.imgExpandBar.visibility = if (isExpanded) View.GONE else View.VISIBLE
        binding.imgCollapseBar.visibility = if (isExpanded) View.VISIBLE else View.GONE
        TextViewCompat.setTextAppearance(binding.tvGroupName, R.style.SmallTitle)
        binding.tvGroupName.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.ic_heart_pink,
            0,
            0,
            0
        )
    }

    fun bindTextArt(
        groupId: Long,
        position: Int,
        expandableManager: RecyclerViewExpandableItemManager,
    ) {
        // Same layout rules as bindCoolFont; only the title comes from
        // MineTextArtListAdapter.groupName.
        binding.tvGroupName.text =
            MineTextArtListAdapter.groupName(groupId)
        val isExpanded = expandableManager.isGroupExpanded(position)
        binding.imgExpandBar.visibility = if (isExpanded) View.GONE else View.VISIBLE
        binding.imgCollapseBar.visibility = if (isExpanded) View.VISIBLE else View.GONE
        TextViewCompat.setTextAppearance(binding.tvGroupName, R.style.SmallTitle)
        binding.tvGroupName.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.ic_heart_pink,
            0,
            0,
            0
        )
    }

}
