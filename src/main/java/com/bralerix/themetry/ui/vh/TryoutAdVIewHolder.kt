/*
 * Sizes a chat ad card: bind sets the ad container's width to 70 percent of rw0.r for the context
 * and lets its height wrap its content.
 */
package com.bralerix.themetry.ui.vh

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.chartboost.heliumsdk.impl.rw0
import com.bralerix.themetry.data.model.keyboard.TryoutKeyboardAd
import com.synovik.inputmethod.databinding.TryoutCharAdItemBinding

class TryoutAdVIewHolder(private val binding: TryoutCharAdItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(data: Any?) {
        // This cast fails with ClassCastException for data that is not a TryoutKeyboardAd. Null
        // passes through and returns early.
        bind(data as TryoutKeyboardAd?)
    }

    fun bind(ad: TryoutKeyboardAd?) {
        ad ?: return
        val cardWidth = (0.7f * rw0.r(binding.root.context)).toInt()
        // This expects the container's layout params to be FrameLayout.LayoutParams.
        binding.adContainer.updateLayoutParams<FrameLayout.LayoutParams> {
            width = cardWidth
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    companion object

}
