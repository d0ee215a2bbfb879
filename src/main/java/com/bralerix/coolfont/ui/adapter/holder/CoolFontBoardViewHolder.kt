/*
 * Binds one CoolFontResouce to a board list row. It shows the resource's preview text, shows a DIY
 * tag only for DIY resources and picks a status icon. It marks the row selected when ue0.n().p
 * reports the resource.
 */
package com.bralerix.coolfont.ui.adapter.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chartboost.heliumsdk.impl.ue0
import com.bralerix.coolfont.model.CoolFontResouce
import com.synovik.inputmethod.databinding.CoolFontBoardListItemBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class CoolFontBoardViewHolder(private val binding: CoolFontBoardListItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(resource: CoolFontResouce) {
        binding.titleTV.text = resource.mPreview

        val isDiy = resource.isDiyResource()
        val isCurrent = ue0.n().p(resource)

        // The current check comes first, so an added current resource shows the applied icon. An
        // added resource that is not current gets 0, which clears the icon. Any other resource
        // shows the lock.
        val statusIconResId = when {
            isCurrent -> R.drawable.ic_coolfont_applied
            resource.isAdded -> 0
            else -> R.drawable.ic_coolfont_lock
        }

        binding.apply {
            ivDiyTag.visibility = if (isDiy) View.VISIBLE else View.GONE
            statusIV.setImageResource(statusIconResId)
            // Set on every bind, so a recycled row does not stay highlighted.
            root.isSelected = isCurrent
        }
    }

    companion object{
        fun create(parent: ViewGroup): CoolFontBoardViewHolder{
            val binding = CoolFontBoardListItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return CoolFontBoardViewHolder(binding)
        }
    }
}
