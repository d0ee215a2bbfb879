/*
 * Shows keyboard thumbnails and, on tap, opens either a slide screen or a detail screen for that
 * keyboard, chosen by the string that to4.g().h returns for "keyboard_slide_switch".
 */
package com.bralerix.recommend.adapter

import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chartboost.heliumsdk.impl.to4
import com.bralerix.app.data.model.keyboard.KeyboardListItem
import com.bralerix.app.main.keyboard.detail.KeyboardDetailActivity
import com.bralerix.app.main.keyboard.slide.KeyboardSlideActivity
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class RecommendKeyboardAdapter(placeholder: GradientDrawable? = null) : BaseNothingAdapter<KeyboardListItem>(
        R.layout.item_recommend_keyboard, placeholder = placeholder) {

    /**
     * Passed unchanged to the slide screen on each tap, and it stays null unless a caller sets it.
     */
    var categoryKey : String? = null

    override fun onCreateCustomHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return RecommendKeyboardViewHolder.create(parent)
    }

    override fun onBindCustomHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? RecommendKeyboardViewHolder)?.let {
            val item = dataList[position]
            // The adapter's placeholder drawable shows while the thumbnail loads, and a fixed
            // preview image replaces any failed load.
            Glide.with(it.itemView).load(item.thumb)
                    .placeholder(placeholder)
                    .error(R.drawable.placeholder_image_preview)
                    .into(it.binding.imagePreview)

            it.binding.imagePreview.setOnClickListener { v ->
                val context = it.itemView.context
                // Only the exact string "1" picks the slide screen, which also receives the whole
                // dataList; any other value, null included, opens details with the key or an empty
                // string.
                if ("1" == to4.g().h("keyboard_slide_switch")) {
                    context.startActivity(KeyboardSlideActivity.createIntent(context, categoryKey, item,
                            "recommend_page", dataList))
                } else KeyboardDetailActivity.start(context, "recommend_page", item.key.orEmpty())
            }
        }
    }
}
