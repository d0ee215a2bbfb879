/*
 * Chat row with a title and a banner of four guide images. bind makes a new GuideBannerAdapter,
 * attaches it to the banner, fills it from guidImgList and moves to page 1. The adapter reads
 * banner positions as shifted by one, so while looping, page 1 shows the first image.
 */
package com.bralerix.themetry.ui.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chartboost.heliumsdk.impl.k10
import com.bralerix.app.view.banner.adapter.BannerAdapter
import com.synovik.inputmethod.databinding.TryoutChatDiyFontBannerItemBinding
import com.synovik.inputmethod.databinding.TryoutChatDiyFontItemBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class ChatDiyFontViewHolder(private val binding: TryoutChatDiyFontItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Pages show these images in this order, starting with diyfont_rules_1.
     */
    private val guidImgList =
        arrayListOf(
            R.drawable.diyfont_rules_1,
            R.drawable.diyfont_rules_2,
            R.drawable.diyfont_rules_3,
            R.drawable.diyfont_rules_4
        )

    fun bind(k: k10?) {
        binding.tvChatTitle.setText(k?.b())
        // A new adapter is made on every bind rather than reused.
        val adapter = GuideBannerAdapter()
        binding.guidBanner.setAdapter(adapter)
        // Filled after setAdapter; setList calls notifyDataSetChanged so the banner redraws with
        // the four images.
        adapter.setList(guidImgList)
        // With more than one image, page 1 maps to images[0] through the formula in
        // onBindViewHolder.
        binding.guidBanner.setCurrentItem(1, false)
    }

    private class GuideBannerHolder(val binding: TryoutChatDiyFontBannerItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Each page shows one drawable resource id from guidImgList.
     */
    private class GuideBannerAdapter(private val images: ArrayList<Int> = ArrayList()) :
        BannerAdapter<Int, GuideBannerHolder>(images) {

        /**
         * Clears and refills the list given to the BannerAdapter constructor, then asks for a full
         * redraw; an empty list leaves no images.
         */
        fun setList(list: List<Int>) {
            images.clear()
            images.addAll(list)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuideBannerHolder {
            val binding = TryoutChatDiyFontBannerItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return GuideBannerHolder(binding)
        }

        override fun onBindViewHolder(holder: GuideBannerHolder, position: Int) {
            // While looping, page 0 repeats the last image and the page after the last the first.
            val real = if (realCount > 1) (position - 1 + realCount) % realCount else position
            // With realCount 4: position 0 gives images[3], position 1 gives images[0], position 4
            // gives (4-1+4)%4 = 3, and position 5 gives images[0]. With one image, the position is
            // used as the index directly.
            holder.binding.imgGuidItem.setImageResource(images[real])
        }

    }

    companion object {
        fun create(from: ViewGroup): ChatDiyFontViewHolder {
            val binding = TryoutChatDiyFontItemBinding.inflate(
                LayoutInflater.from(from.context), from, false
            )
            return ChatDiyFontViewHolder(binding)
        }
    }
}
