package com.chartboost.heliumsdk.impl

import android.view.View
import android.widget.ImageView
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * Shows the "new" / "hot" corner tag of a list row; hidden when the resource has no tag.
 */
object pb2 {
    @JvmStatic
    fun a(view: ImageView, tags: List<String>?) {
        val tag = tags?.firstOrNull()
        if (tag == null) {
            view.visibility = View.GONE
            return
        }
        view.setImageResource(if (tag == "hot") R.drawable.ic_icon_tag_hot else R.drawable.ic_icon_tag_new)
        view.visibility = View.VISIBLE
    }
}
