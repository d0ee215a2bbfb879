/*
 * Shows a native ad slot in the hashtag list. The factories inflate the item layout, and bind
 * hands the card container to the ad binder and hides the card when no binder is given.
 */
package com.bralerix.app.ui.ins.hashtag.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chartboost.heliumsdk.impl.j71
import com.synovik.inputmethod.databinding.ItemHashTagFeedAdBinding

class HashTagNativeAdViewHolder(
    private val binding: ItemHashTagFeedAdBinding
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): HashTagNativeAdViewHolder {
            val binding = ItemHashTagFeedAdBinding.inflate(inflater, parent, false)
            return HashTagNativeAdViewHolder(binding)
        }

        fun createFromParent(parent: ViewGroup): HashTagNativeAdViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return create(inflater, parent)
        }
    }

    /**
     * A null adBinder skips the binder call and collapses the card with GONE, so the row takes up
     * no space.
     */
    fun bind(adBinder: j71?) {
        adBinder?.f(binding.cardAdContainer)
        binding.cardAdContainer.visibility = if (adBinder == null) View.GONE else View.VISIBLE
    }
}
