/*
 * Adds a blur slider from 0 to MAX_BLUR before the panel's OK control and reports each progress
 * change as a float radius. setup moves the slider to the starting blur before it attaches the
 * listener, so that starting value is not reported back.
 */
package com.quaberia.diy.theme.preview.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar

/** The background panel of the DIY preview: a blur slider. */
class DiyBgBlurLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    DiyControlLayout(context, attrs) {

    private val seekBar = SeekBar(context).apply { max = MAX_BLUR }

    init {
        addControl(seekBar)
    }

    fun setup(blur: Float, listener: OnBlurChangeListener) {
        setBlur(blur)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                listener.onBlurChanged(progress.toFloat(), fromUser)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    fun setBlur(blur: Float) {
        // The fraction is dropped, so a blur of 12.7 shows as 12.
        seekBar.progress = blur.toInt()
    }

    interface OnBlurChangeListener {
        fun onBlurChanged(float: Float, fromUser: Boolean)
    }

    companion object {
        const val MAX_BLUR = 25
    }
}
