/*
 * Shows highlight entries as cards with up to four icon previews loaded by Glide, a "+N" overflow
 * count, and a background chosen by position from six drawables. Binding reads the item's
 * hlConfigs list, fills each preview slot through setPreview, and sets a tap handler that builds a
 * detail intent carrying a page spec for the recommend page and passes it to yc.b.
 */
package com.bralerix.recommend.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chartboost.heliumsdk.impl.InsTrackReporter
import com.chartboost.heliumsdk.impl.VisibilityHelper
import com.chartboost.heliumsdk.impl.yc
import com.bralerix.app.data.model.highlight.HighlightIconItem
import com.bralerix.app.data.model.highlight.HighlightItem
import com.bralerix.app.ui.ins.details.HighlightDetailsActivity
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class RecommendHighLightAdapter(placeholder: GradientDrawable? = null) : BaseNothingAdapter<HighlightItem>(
        R.layout.item_recommend_highlight, placeholder = placeholder) {

    private val bgArray = intArrayOf(R.drawable.background_recommend_coolfont_1, R.drawable.background_recommend_coolfont_2,
            R.drawable.background_recommend_coolfont_3, R.drawable.background_recommend_coolfont_4,
            R.drawable.background_recommend_coolfont_5, R.drawable.background_recommend_coolfont_6)

    override fun onCreateCustomHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return HighlightHolder.factory.create(parent)
    }

    private fun gotoDetail(context: Context, item: HighlightItem) {
        yc.b(context, HighlightDetailsActivity.createIntent(
                context, item, InsTrackReporter.INSTANCE.buildPageSpec("recommend_page")))
    }

    /**
     * Loads the icon at position into the slot, or hands the view to VisibilityHelper.a when the list has no
     * icon there.
     */
    private fun setPreview(list: List<HighlightIconItem>, position: Int, view: ImageView) {
        // Slot index equals list index, so a list of two fills slots 0 and 1 and sends slots 2 and
        // 3 to VisibilityHelper.a.
        if (list.size > position) {
            val url = list[position]
            Glide.with(view).load(url.url).into(view)
            VisibilityHelper.c(view)
        } else {
            VisibilityHelper.a(view)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindCustomHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? HighlightHolder)?.let {
            val item = dataList[position]
            // Rows with null content or hlConfigs show no previews, so a recycled holder keeps
            // nothing it last showed.
            (item.highlightContent?.hlConfigs ?: emptyList()).let { config ->
                setPreview(config, 0, it.binding.ivPreview1)
                setPreview(config, 1, it.binding.ivPreview2)
                setPreview(config, 2, it.binding.ivPreview3)
                setPreview(config, 3, it.binding.ivPreview4)
                // The fourth container and the count label follow the same size check, so they
                // always switch together.
                it.binding.flContainer4.visibility = if (config.size <= 4) View.GONE else View.VISIBLE
                if (config.size <= 4) {
                    VisibilityHelper.a(it.binding.tvCount)
                } else {
                    VisibilityHelper.c(it.binding.tvCount)
                    // Only entries beyond the four slots are counted, so seven configs show "+3".
                    it.binding.tvCount.text = "+${config.size - 4}"
                }
                // The listener captures this bind's item, so it is set again on each bind to
                // follow recycling.
                it.binding.root.setOnClickListener { v -> gotoDetail(v.context, item) }
                // Backgrounds repeat every six rows, for example position 8 uses index 8 % 6 = 2.
                it.binding.root.setBackgroundResource(bgArray[position % bgArray.size])
            }
        }
    }
}
