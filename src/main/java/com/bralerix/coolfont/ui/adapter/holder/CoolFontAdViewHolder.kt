/*
 * Holds a list row for an embedded ad. create inflates the row without attaching it to the parent.
 * bind passes the row's ad container to the given j71 by calling its f.
 */
package com.bralerix.coolfont.ui.adapter.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chartboost.heliumsdk.impl.j71
import com.synovik.inputmethod.databinding.CoolFontListAdItemBinding

class CoolFontAdViewHolder(val binding: CoolFontListAdItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(embeddedAd: j71) {
        embeddedAd.f(binding.adContainer)
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): CoolFontAdViewHolder {
            // The false leaves attaching the row to RecyclerView.
            val binding = CoolFontListAdItemBinding.inflate(
                inflater,
                parent,
                false
            )
            return CoolFontAdViewHolder(binding)
        }
    }
}
