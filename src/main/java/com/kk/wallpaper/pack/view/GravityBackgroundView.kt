/*
 * Shows BoxElements through BoxRendererView and implements d61<BoxElements>, so a host can pass
 * data to it and release it.
 */
package com.kk.wallpaper.pack.view

import android.content.Context
import android.util.AttributeSet
import com.chartboost.heliumsdk.impl.d61
import com.wallo.jbox2d.BoxElements
import com.wallo.jbox2d.BoxRendererView

class GravityBackgroundView(
    context: Context,
    attrs: AttributeSet? = null,
) : BoxRendererView(context, attrs), d61<BoxElements> {

    override fun setData(data: BoxElements?) {
        // A null value leaves the elements already set in place.
        if (data != null) {
            setBoxElements(data)
        }
    }

    override fun release() {
        // Calls the parent's a() first, then destroys the renderer if there is one.
        super.a()
        renderer?.destroy()
    }
}
