/*
 * Adds an opacity slider from 0 to 255 before the panel's OK control and passes each progress
 * value on as the key border alpha. setup sets the starting value before the listener exists, so
 * that value is not echoed back. Later changes are reported whether they come from a touch or from
 * code.
 */
package com.quaberia.diy.theme.preview.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar

/** The button panel of the DIY preview: a slider for the key border opacity (0-255). */
class DiyButtonAlphaLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    DiyControlLayout(context, attrs) {

    private val seekBar = SeekBar(context).apply { max = 255 }

    init {
        addControl(seekBar)
    }

    fun setup(alpha: Int, listener: OnAlphaChangeListener) {
        setAlphaValue(alpha)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                listener.onAlphaChanged(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    fun setAlphaValue(alpha: Int) {
        // SeekBar clamps values outside 0 to 255 to the nearest end.
        seekBar.progress = alpha
    }

    interface OnAlphaChangeListener {
        fun onAlphaChanged(buttonAlpha: Int)
    }
}
