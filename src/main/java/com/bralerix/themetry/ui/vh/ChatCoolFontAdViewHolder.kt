/*
 * Inflates a list row and passes its ad container to the j71 given to bind, so the row shows
 * whatever j71.f puts in that container.
 */
package com.bralerix.themetry.ui.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chartboost.heliumsdk.impl.j71
import com.synovik.inputmethod.databinding.ChatCoolFontListAdItemBinding

class ChatCoolFontAdViewHolder(val binding: ChatCoolFontListAdItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(embeddedAd: j71) {
        embeddedAd.f(binding.adContainer)
    }

    companion object {
        /**
         * Inflates with attachToRoot false, because RecyclerView attaches and detaches rows
         * itself.
         */
        fun create(parent: ViewGroup): ChatCoolFontAdViewHolder {
            val binding = ChatCoolFontListAdItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return ChatCoolFontAdViewHolder(binding)
        }
    }
}
