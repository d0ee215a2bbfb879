/*
 * Row holder for a native ad card inside a theme list.
 */
package com.bralerix.app.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chartboost.heliumsdk.impl.j71
import com.synovik.inputmethod.databinding.ItemKeyboardsThemeAdBinding

class NativeAdViewHolder(private val binding: ItemKeyboardsThemeAdBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * With an ad, the card container is passed to nativeAd.f and shown. With null, the call is
     * skipped and the container is set to GONE, which collapses the row.
     */
    fun bind(nativeAd: j71?) {
        nativeAd?.f(binding.cardAdContainer)
        binding.cardAdContainer.visibility = if (nativeAd != null) View.VISIBLE else View.GONE
    }

    companion object {
        fun create(parent: ViewGroup): NativeAdViewHolder = NativeAdViewHolder(
            ItemKeyboardsThemeAdBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }
}
