/*
 * A CardView that passes each size change to an optional listener after the framework has applied
 * it. It also logs the old and new sizes when lt.g is true.
 */
package com.quaberia.diy.textart.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import androidx.cardview.widget.CardView
import com.chartboost.heliumsdk.impl.lt

class CardTextArtContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CardView(context, attrs) {

    companion object {
        private const val TAG = "TA/CardTextArtContent"
    }

    var onSizeListener: OnSizeListener? = null

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Nothing is forwarded when no listener is attached, and only the new width and height are
        // passed on.
        onSizeListener?.onSizeChanged2(w, h)
        if (lt.g) {
            Log.i(TAG, "onSizeChanged: w: $w , h: $h, oldW: $oldw , oldH: $oldh")
        }
    }

    interface OnSizeListener {

        fun onSizeChanged2(w: Int, h: Int)
    }
}
