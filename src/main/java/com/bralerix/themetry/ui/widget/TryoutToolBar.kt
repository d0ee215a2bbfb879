/*
 * A horizontal bar with a back label and a title; d(name) sets the title and keeps the name
 * readable through themeName.
 */
package com.bralerix.themetry.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** Back button and the tried theme's name. */
class TryoutToolBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Empty until d is called; only d changes it.
     */
    var themeName = ""
        private set

    private val back = TextView(context).apply { setText(R.string.tryout_back) }
    private val title = TextView(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        addView(back)
        addView(title)
    }

    /**
     * Replaces any earlier listener on the back label.
     */
    fun setNavigationListener(listener: () -> Unit) {
        back.setOnClickListener { listener() }
    }

    fun d(name: String) {
        themeName = name
        title.text = name
    }
}
