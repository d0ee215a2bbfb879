package com.quaberia.diy.theme.preview.layout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chartboost.heliumsdk.impl.k01
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** A control panel of the DIY preview: its controls in a row, then OK, which reports to the listener. */
open class DiyControlLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var diyListener: k01? = null

    init {
        gravity = Gravity.CENTER_VERTICAL
        addView(TextView(context).apply {
            setText(R.string.action_ok)
            val padding = resources.getDimensionPixelOffset(R.dimen.dp_10)
            setPadding(padding, padding, padding, padding)
            setOnClickListener { diyListener?.okClick() }
        })
    }

    /** Adds a control before OK, taking the width that OK leaves. */
    protected fun addControl(control: View) {
        addView(control, childCount - 1, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setDiyListener(listener: k01) {
        diyListener = listener
    }
}
