/*
 * Renders a Parallax model on ParallaxSurfaceView. setData only stores the model; start hands it
 * to the surface and resumes it, stop pauses it, and release drops the model.
 */
package com.kk.wallpaper.pack.view

import android.content.Context
import android.util.AttributeSet
import com.chartboost.heliumsdk.impl.d61
import com.kk.parallax3d.gl.view.ParallaxSurfaceView
import com.kk.parallax3d.model.Parallax

class ParallaxBackgroundView(
    context: Context,
    attrs: AttributeSet? = null,
) : ParallaxSurfaceView(context, attrs), d61<Parallax> {

    private var parallax: Parallax? = null

    override fun setData(data: Parallax?) {
        parallax = data
    }

    override fun start() {
        // With no data set, start does nothing, so the surface is never resumed.
        val parallax = parallax ?: return
        setParallax(parallax)
        onResume()
    }

    override fun stop() {
        onPause()
    }

    override fun release() {
        parallax = null
        d()
    }
}
