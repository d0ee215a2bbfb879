/*
 * Binds one cell of the downloaded-keyboard list, choosing a layout by the runtime class of the
 * item: a stored theme, an online KeyboardListItem or an ActionTile. Clicks are routed to the
 * nullable i14 listener: a for theme previews, b for online items, c for action tiles and d for
 * delete. When the listener is null, clicks do nothing. Holders are recycled, so each path resets
 * the views the other kinds change, such as the root click listener that only action tiles set.
 */
package com.bralerix.app.main.mine.download.keyboard.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.chartboost.heliumsdk.impl.i14
import com.chartboost.heliumsdk.impl.BaseTheme
import com.chartboost.heliumsdk.impl.BuiltinTheme
import com.chartboost.heliumsdk.impl.ActionTile
import com.chartboost.heliumsdk.impl.VisibilityHelper
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder
import com.bralerix.app.data.model.keyboard.KeyboardListItem
import com.bralerix.app.main.mine.download.keyboard.MineDownloadKeyboardAdapter
import com.synovik.inputmethod.databinding.ItemDownloadKeyboardListBinding

class KeyboardItemViewHolder(
    val binding: ItemDownloadKeyboardListBinding,
    private val itemClickListener: i14?
) : AbstractExpandableItemViewHolder(binding.root) {

    companion object {
        fun createViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup,
            itemClickListener: i14?
        ): KeyboardItemViewHolder {
            return KeyboardItemViewHolder(
                ItemDownloadKeyboardListBinding.inflate(inflater, parent, false),
                itemClickListener
            )
        }
    }

    private fun hideItemActionView() {
        VisibilityHelper.a(binding.bgSelected)
        VisibilityHelper.a(binding.tvAction)
    }

    /**
     * Action tile: both image views go through VisibilityHelper.a and the overlay views through VisibilityHelper.c. A click
     * on the whole row forwards downloadItemAction.a() to the listener's c.
     */
    private fun setItemActionForView(downloadItemAction: ActionTile) {
        VisibilityHelper.a(binding.ivPlaceholder)
        VisibilityHelper.a(binding.imgThemeItem)

        VisibilityHelper.c(binding.bgSelected)
        VisibilityHelper.c(binding.tvAction)
        // Only here is the whole row clickable; the theme and online setters clear this listener
        // because they take clicks on imgThemeItem instead.
        binding.root.setOnClickListener {
            itemClickListener?.c(downloadItemAction.a())
        }
        binding.imgDelete.visibility = View.GONE
    }

    private fun setKeyboardListItemForView(item: KeyboardListItem) {
        binding.root.setOnClickListener(null)
        VisibilityHelper.c(binding.ivPlaceholder)
        VisibilityHelper.c(binding.imgThemeItem)
        // into() replaces any earlier request on the same ImageView, so a recycled cell does not
        // keep loading the previous row's image.
        Glide.with(binding.imgThemeItem).load(item.thumb)
            .into(binding.imgThemeItem)

        binding.imgThemeItem.setOnClickListener {
            itemClickListener?.b(item)
        }
        binding.imgDelete.visibility = View.GONE
    }

    private fun setKeyboardThemeForView(theme: BaseTheme, groupId: Long, type: Int) {
        binding.root.setOnClickListener(null)
        VisibilityHelper.c(binding.ivPlaceholder)
        VisibilityHelper.c(binding.imgThemeItem)
        // Only BuiltinTheme supplies a previewDrawable; any other BaseTheme passes null to load.
        Glide.with(binding.imgThemeItem).load((theme as? BuiltinTheme)?.previewDrawable)
            .into(binding.imgThemeItem)

        binding.imgThemeItem.setOnClickListener {
            itemClickListener?.a(theme)
        }

        // type comes from the caller, not from theme.type. Both checks must pass: type 2 in a user
        // group shows the delete icon, while type 5 in that group, or type 2 outside a user group,
        // hides it.
        val isApkTheme = type == 2
        val isDeletable = MineDownloadKeyboardAdapter.isUserGroup(groupId)
        binding.imgDelete.visibility =
            if (isDeletable && isApkTheme) View.VISIBLE else View.GONE
        // Set on every bind so a recycled cell deletes its current theme; while the icon is GONE
        // it receives no clicks.
        binding.imgDelete.setOnClickListener {
            itemClickListener?.d(theme)
        }
    }

    fun bind(groupId: Long, position: Int, items: List<Any>?, type: Int) {
        // Null items or a position past the end return without touching the views, so the cell
        // keeps whatever it showed last.
        if (items == null) return
        if (position >= items.size) return

        val item = items[position]
        if (item is BaseTheme) {
            setKeyboardThemeForView(item, groupId, type)
            // Called after the theme setup to reset the overlay views a previous ActionTile binding may
            // have left through VisibilityHelper.c.
            hideItemActionView()
        } else if (item is KeyboardListItem) {
            setKeyboardListItemForView(item)
            hideItemActionView()
        } else if (item is ActionTile) {
            // No hideItemActionView here, because the action tile is the one kind that shows
            // bgSelected and tvAction.
            setItemActionForView(item)
        } else {
            hideItemActionView()
        }
    }

}
