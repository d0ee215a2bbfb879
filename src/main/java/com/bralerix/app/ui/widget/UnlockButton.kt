/*
 * A horizontal row built in code, holding a 20dp icon and a white label, both centred; callers
 * change only the label text and whether the icon shows.
 */
package com.bralerix.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** Unlock button: an ad mark and a label. */
class UnlockButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val icon = ImageView(context).apply { setImageResource(R.drawable.ic_heart_pink) }
    private val label = TextView(context).apply { setTextColor(0xFFFFFFFF.toInt()) }

    init {
        gravity = Gravity.CENTER
        // 20dp converted to pixels, for example 40px at density 2.0; half of that value spaces the
        // icon from the label.
        val size = (20 * resources.displayMetrics.density).toInt()
        addView(icon, LayoutParams(size, size).apply { marginEnd = size / 2 })
        addView(label)
    }

    fun setContent(content: String) {
        label.text = content
    }

    fun setDrawableVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden icon frees its space and the label is centred on
        // its own.
        icon.visibility = if (visible) VISIBLE else GONE
    }
}
