/*
 * Card that wraps an ad and takes one of two looks from XML attributes read once at construction:
 * a flat, transparent, square-cornered card for the standard mode, or a rounded card filled with a
 * background color otherwise. The init block reads the attributes, resolves the radius and color,
 * then applies the look.
 */
package com.bralerix.app.ad

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.synovik.inputmethod.R.styleable
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class AdContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CardView(context, attrs) {
    private var mode = MODE_NORMAL
    @ColorInt
    private var normalColor = Color.WHITE
    private var normalRadius = 0f

    init {
        context.obtainStyledAttributes(
            attrs,
            styleable.AdContainerView,
            0,
            0
        ).let {
            // index 0: container mode, index 1: background color
            mode = it.getInt(0, MODE_NORMAL)
            normalColor = it.getColor(1, Color.WHITE)
            it.recycle()
        }
        normalRadius = resources.getDimensionPixelSize(R.dimen.ad_container_default_radius).toFloat()
        // A white color in normal mode, whether it comes from the default or is set explicitly, is
        // replaced by the normal background color resource.
        if (mode == MODE_NORMAL && normalColor == Color.WHITE) {
            normalColor =
                ContextCompat.getColor(context, R.color.ad_container_normal_bg_color)
        }
        setContainMode()
    }

    private fun setContainMode() {
        // Any mode other than MODE_STANDARD, including unknown values, gets the rounded look, and
        // shadows are off in both.
        if (mode == MODE_STANDARD) {
            radius = 0f
            elevation = 0f
            maxCardElevation = 0f
            setCardBackgroundColor(Color.TRANSPARENT)
        } else {
            radius = normalRadius
            elevation = 0f
            maxCardElevation = 0f
            setCardBackgroundColor(normalColor)
        }
    }

    companion object {
        const val MODE_NORMAL = 0
        const val MODE_STANDARD = 1
    }

}
