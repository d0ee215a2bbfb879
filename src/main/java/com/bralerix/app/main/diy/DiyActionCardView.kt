/*
 * A flat, transparent card that inflates its own content layout. At construction it fills in a
 * title, the title's color, a background and two images from the view's XML attributes.
 */
package com.bralerix.app.main.diy

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.synovik.inputmethod.R.styleable
import com.synovik.inputmethod.databinding.LayoutDiyActionViewBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class DiyActionCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : CardView(context, attrs) {
    private val inflater = LayoutInflater.from(context)
    /**
     * Attaching to this card places the inflated layout inside it, so the binding's views are
     * children of the card.
     */
    private val binding = LayoutDiyActionViewBinding.inflate(inflater, this, true)

    init {
        cardElevation = 0f
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
        initAttrs(context, attrs)
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, styleable.DiyActionCardView, 0, 0)
        // attribute indices within the DiyActionCardView styleable
        val titleText = ta.getText(3)
        // An unset color falls back to white, while unset text or drawables come back null and
        // leave the view empty.
        val titleColor = ta.getColor(4, Color.WHITE)
        val contentBg = ta.getDrawable(2)
        val actionImg = ta.getDrawable(0)
        val addImg = ta.getDrawable(1)
        binding.tvText.apply {
            text = titleText
            setTextColor(titleColor)
        }
        binding.ivAction.setImageDrawable(actionImg)
        binding.bgContent.background = contentBg
        binding.ivAdd.setImageDrawable(addImg)
        // Recycled only after every read, since the array must not be used once it has been
        // recycled.
        ta.recycle()
    }

}
