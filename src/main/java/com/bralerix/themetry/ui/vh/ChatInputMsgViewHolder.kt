/*
 * Shows the user's input message as either text or an image, chosen by the runtime type of the o10
 * given to bind: n10 goes to bindInputText and m10 goes to bindInputImg. Each path shows its own
 * view and hides the other, so a recycled row never shows both.
 */
package com.bralerix.themetry.ui.vh

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chartboost.heliumsdk.impl.m10
import com.chartboost.heliumsdk.impl.n10
import com.chartboost.heliumsdk.impl.o10
import com.synovik.inputmethod.databinding.TryoutChatInputItemBinding

class ChatInputMsgViewHolder(val binding: TryoutChatInputItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    private fun bindInputImg(uri: Uri) {
        binding.tvInputMsg.visibility = View.GONE
        binding.imgInputMsg.visibility = View.VISIBLE
        // Memory and disk caching are both off, so every bind loads the uri again. centerInside
        // fits the whole image in the view without cropping.
        Glide.with(binding.imgInputMsg)
            .load(uri)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .centerInside()
            .into(binding.imgInputMsg)
    }

    private fun bindInputText(s: String) {
        binding.tvInputMsg.visibility = View.VISIBLE
        binding.imgInputMsg.visibility = View.GONE
        binding.tvInputMsg.setText(s)
    }

    fun bind(o: o10?) {
        // Any other type, including null, matches no branch, so the views stay as an earlier bind
        // left them.
        when (o) {
            is n10 -> {
                bindInputText(o.b())
            }
            is m10 -> {
                bindInputImg(o.b())
            }
        }
    }

    companion object {
        fun create(parent: ViewGroup): ChatInputMsgViewHolder {
            val binding = TryoutChatInputItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return ChatInputMsgViewHolder(binding)
        }
    }
}
