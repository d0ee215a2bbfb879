/*
 * Row holder for a loading indicator in a font list, whose bind either shows and animates the
 * indicator or hides it and stops its animation.
 */
package com.bralerix.app.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.synovik.inputmethod.databinding.LoadingFontItemBinding

class FontLoadingViewHolder(val binding: LoadingFontItemBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Visibility and animation change together, so a hidden row leaves no animation playing.
     */
    fun bind(isLoading: Boolean) {
        if (isLoading) {
            binding.loadingView.visibility = View.VISIBLE
            binding.loadingView.playAnimation()
        } else {
            binding.loadingView.visibility = View.GONE
            binding.loadingView.cancelAnimation()
        }
    }

    companion object {
        /**
         * Takes an inflater from the caller, so an adapter can reuse one instead of creating one
         * per row.
         */
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup
        ): FontLoadingViewHolder {
            val binding = LoadingFontItemBinding
                .inflate(
                    inflater,
                    parent,
                    false
                )
            return FontLoadingViewHolder(binding)
        }

        /**
         * Takes the inflater from the parent's context.
         */
        fun create(parent: ViewGroup): FontLoadingViewHolder {
            // The view is not attached here, because RecyclerView attaches the row view.
            val binding = LoadingFontItemBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
            return FontLoadingViewHolder(binding)
        }
    }

}
