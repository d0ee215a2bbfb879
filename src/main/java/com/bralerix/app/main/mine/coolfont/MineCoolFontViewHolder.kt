/*
 * Binds one cool-font row: chooses which of two content areas shows from the item's d() value,
 * shows delete or edit icons by the adapter's view/edit status, and sends taps to the shared y14
 * listener, which may be null. Instances come from Creator.create, which inflates the row without
 * attaching it to the parent.
 */
package com.bralerix.app.main.mine.coolfont

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.chartboost.heliumsdk.impl.kk3
import com.chartboost.heliumsdk.impl.VisibilityHelper
import com.chartboost.heliumsdk.impl.y14
import com.synovik.inputmethod.databinding.ItemDownloadFontListBinding

class MineCoolFontViewHolder(
    private val binding: ItemDownloadFontListBinding, private val itemClickListener: y14?,
) :
    RecyclerView.ViewHolder(binding.root) {

    companion object Creator {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            itemClickListener: y14?
        ): MineCoolFontViewHolder {
            return MineCoolFontViewHolder(
                ItemDownloadFontListBinding.inflate(inflater, parent, false),
                itemClickListener
            )
        }
    }

    fun bind(position: Int, list: List<kk3>?, optionStatus: Int) {
        // A null list or a position past its end leaves the row as it was last bound.
        if (list == null) {
            return
        }
        if (position >= list.size) {
            return
        }
        val item = list[position]
        binding.tvFontName.text = item.b()
        // When d() is 2, llContent goes through VisibilityHelper.a and flAdd through
        // VisibilityHelper.c; any other value swaps the pair.
        if (item.d() == 2) {
            VisibilityHelper.a(binding.llContent)
            VisibilityHelper.c(binding.flAdd)
        } else {
            VisibilityHelper.a(binding.flAdd)
            VisibilityHelper.c(binding.llContent)
        }
        val isEdit = (optionStatus == MineCoolFontListAdapter.OPTION_STATUS_EDIT)
        binding.imgDelete.visibility = if (isEdit) View.VISIBLE else View.GONE
        // Edit shows only in view mode with d() equal to 1; delete depends on the mode alone.
        binding.imgEdit.visibility = if (!isEdit && item.d() == 1) View.VISIBLE else View.GONE
        // Listeners are set again on each bind, so the taps capture this bind's item.
        binding.flAdd.setOnClickListener {
            itemClickListener?.c()
        }
        binding.imgDelete.setOnClickListener {
            itemClickListener?.b(item)
        }
        binding.imgEdit.setOnClickListener {
            itemClickListener?.a(item)
        }
    }
}
