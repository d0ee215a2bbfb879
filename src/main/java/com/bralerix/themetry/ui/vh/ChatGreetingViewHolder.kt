/*
 * Greeting row: bind limits the title width to 70 percent of rw0.r for the context, then sets the
 * text from l.b().
 */
package com.bralerix.themetry.ui.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chartboost.heliumsdk.impl.l10
import com.chartboost.heliumsdk.impl.rw0
import com.synovik.inputmethod.databinding.TryoutCharTitleItemBinding

class ChatGreetingViewHolder(private val binding: TryoutCharTitleItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(l: l10?) {
        // A null l leaves the row as it was, including text from an earlier bind.
        l ?: return
        // For example, rw0.r of 1000 gives 700; toInt drops any fraction.
        val maxWidth = (0.7f * rw0.r(binding.root.context)).toInt()
        binding.tvChatTitle.maxWidth = maxWidth
        binding.tvChatTitle.setText(l.b())
    }

    companion object {
        fun create(from: ViewGroup): ChatGreetingViewHolder {
            return ChatGreetingViewHolder(
                TryoutCharTitleItemBinding.inflate(
                    LayoutInflater.from(from.context), from, false
                )
            )
        }
    }
}
