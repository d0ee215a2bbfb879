// Stand-in for the maker's gravity-wallpaper view (com.wallo.jbox2d, not served by any registry):
// loads the wallpaper's images (OnlineElementsProvider), drops the elements as JBox2D bodies
// (BitmapPhysicsScene over org.jbox2d) that fall with the device's tilt, and draws them with GL.
package com.wallo.jbox2d

import android.content.Context
import android.graphics.drawable.Drawable
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import androidx.core.graphics.drawable.toBitmap
import com.chartboost.heliumsdk.impl.BaseScene
import com.chartboost.heliumsdk.impl.BitmapPhysicsScene
import com.chartboost.heliumsdk.impl.Callback
import com.chartboost.heliumsdk.impl.ImageProvider
import com.chartboost.heliumsdk.impl.OnlineElementsProvider
import com.wallo.jbox2d.model.BitmapElement

open class BoxRendererView(context: Context, attrs: AttributeSet?) : GLSurfaceView(context, attrs) {

    protected var renderer: BaseScene? = null
    private var provider: OnlineElementsProvider? = null

    init {
        setEGLContextClientVersion(2)
        renderer = BitmapPhysicsScene(Callback(context)).also { setRenderer(it) }
    }

    fun setBoxElements(elements: BoxElements) {
        provider?.cancelAll()
        provider = OnlineElementsProvider(1f).apply {
            listener = object : ImageProvider.Listener {
                override fun onSuccess(background: Drawable, elements: List<DrawableElement>) {
                    val bitmaps = elements.map { BitmapElement(it.drawable.toBitmap(), it.density, it.circle) }
                    val bg = background.toBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1))
                    queueEvent {
                        renderer?.reset()
                        renderer?.background = bg
                        renderer?.addElements(bitmaps)
                    }
                }

                override fun onError(error: Throwable) {
                    error.printStackTrace()
                }
            }
            start(context, elements)
        }
    }

    override fun onResume() {
        super.onResume()
        renderer?.resume()
    }

    override fun onPause() {
        renderer?.pause()
        super.onPause()
    }

    /** Stops loading and lets the scene go. */
    fun a() {
        provider?.cancelAll()
        provider = null
        renderer?.release()
    }
}
