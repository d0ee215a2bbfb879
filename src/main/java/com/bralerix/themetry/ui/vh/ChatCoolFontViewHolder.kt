/*
 * Binds a cool font row: the preview text, plus a status label that reads unlock or apply
 * depending on a computed lock state.
 */
package com.bralerix.themetry.ui.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chartboost.heliumsdk.impl.oh5
import com.bralerix.coolfont.model.CoolFontResourceItem
import com.synovik.inputmethod.databinding.ChatCoolFontListItemBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class ChatCoolFontViewHolder(private val binding: ChatCoolFontListItemBinding) : RecyclerView.ViewHolder(binding.root)  {

    fun bind(item: CoolFontResourceItem) {
        binding.tvPreview.setText(item.resource.mPreview)
        // The row is unlocked when oh5.a_4.k() is true or the resource is already added. Otherwise
        // it is locked unless the lock type is 0. A null lock gives null != 0, which counts as
        // locked, so isAdded false with lock null shows unlock.
        val isLocked = if(oh5.a_4.k() || item.resource.isAdded) false else item.lock?.type != 0

        binding.tvStatus.setText(
            if(isLocked) R.string.unlock else R.string.keyboards_apply
        )
    }

    companion object {
        fun create(parent: ViewGroup): ChatCoolFontViewHolder {
            val binding = ChatCoolFontListItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return ChatCoolFontViewHolder(binding)
        }
    }
}
