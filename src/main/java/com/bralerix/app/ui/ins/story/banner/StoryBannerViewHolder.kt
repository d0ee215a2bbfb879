/*
 * Shows a story banner as one RecyclerView row: create builds a holder from a freshly inflated
 * layout, and bind sets the item's banner image and posts an event on the default EventBus each
 * time the image is tapped.
 */
package com.bralerix.app.ui.ins.story.banner

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chartboost.heliumsdk.impl.rd1
import com.bralerix.app.data.model.ins.story.InsStoryBannerItem
import com.synovik.inputmethod.databinding.ItemInsStoryBannerBinding
import org.greenrobot.eventbus.EventBus

class StoryBannerViewHolder(val binding: ItemInsStoryBannerBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): StoryBannerViewHolder {
            // attachToRoot is false because RecyclerView adds the row view to its parent itself.
            val binding = ItemInsStoryBannerBinding.inflate(LayoutInflater.from(parent.context),
                parent, false)
            return StoryBannerViewHolder(binding)
        }
    }

    fun bind(storyBannerItem: InsStoryBannerItem) {
        binding.ivBanner.setImageResource(storyBannerItem.banner)
        binding.ivBanner.setOnClickListener {
            EventBus.getDefault().post(rd1(rd1.b.STORY_BANNER_CLICK))
        }
    }

}
