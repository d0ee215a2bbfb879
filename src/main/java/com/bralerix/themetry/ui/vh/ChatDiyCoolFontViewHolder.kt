/*
 * Chat row with a title and a go button that may be hidden. Both the button and the whole row
 * report clicks through the same l24 listener, which may be null.
 */
package com.bralerix.themetry.ui.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chartboost.heliumsdk.impl.j10
import com.chartboost.heliumsdk.impl.l24
import com.synovik.inputmethod.databinding.TryoutDiyCoolFontItemBinding

class ChatDiyCoolFontViewHolder(
    private val binding: TryoutDiyCoolFontItemBinding, private val itemStateListener: l24?
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(j: j10?) {
        binding.apply {
            tvChatTitle.setText(j?.c())
            // The button is visible only when j is not null and j.b() returns true, so a null j
            // hides it.
            tvGo.visibility = if (j?.b() == true) View.VISIBLE else View.GONE

            // Both listeners are set again on every bind, so a recycled row never keeps an old
            // handler. With a null listener a click does nothing.
            tvGo.setOnClickListener {
                itemStateListener?.a()
            }
            root.setOnClickListener {
                itemStateListener?.a()
            }
        }
    }

    companion object {

        fun create(from: ViewGroup, listener: l24?): ChatDiyCoolFontViewHolder {
            return ChatDiyCoolFontViewHolder(
                TryoutDiyCoolFontItemBinding.inflate(
                    LayoutInflater.from(from.context), from, false
                ), listener
            )
        }
    }
}
