/*
 * Shows cool-font resources as tiles labelled with their preview text, each given one of six
 * backgrounds in turn, and opens the content screen for a tile when it is tapped.
 */
package com.bralerix.recommend.adapter

import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.coolfont.CoolFontContentActivity
import com.bralerix.coolfont.model.CoolFontResourceItem
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class RecommendCoolFontAdapter(placeholder: GradientDrawable? = null) : BaseNothingAdapter<CoolFontResourceItem>(
        R.layout.item_recommend_coolfont, placeholder = placeholder) {

    private val bgArray = intArrayOf(R.drawable.background_recommend_coolfont_1, R.drawable.background_recommend_coolfont_2,
            R.drawable.background_recommend_coolfont_3, R.drawable.background_recommend_coolfont_4,
            R.drawable.background_recommend_coolfont_5, R.drawable.background_recommend_coolfont_6)

    override fun onCreateCustomHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CoolFontHolder.factory.create(parent)
    }

    override fun onBindCustomHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? CoolFontHolder)?.let {
            val item = dataList[position]
            it.binding.tvName.text = item.resource?.mPreview ?: ""
            it.binding.root?.let { root ->
                root.setBackgroundResource(bgArray[position % bgArray.size])
                // The listener is replaced on every bind, so a recycled tile opens the item it now
                // shows; a null resource is passed on unchanged.
                root.setOnClickListener { v ->
                    val context = it.itemView.context
                    context.startActivity(CoolFontContentActivity.newIntent(context, item.resource, "recommend_page"))
                }
            }
        }
    }
}
