/*
 * Hosts one wallpaper background view built from a WallpaperContent and forwards start, stop and
 * release to that view when it implements d61. setData passes the current view to r76.a; if a
 * different view comes back, the old one is released and replaced. The started flag keeps the
 * playback state, so a view set while started begins at once.
 */
package com.kk.wallpaper.pack.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.chartboost.heliumsdk.impl.d61
import com.chartboost.heliumsdk.impl.r76
import com.kk.wallpaper.pack.WallpaperContent

class WallpaperLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    var viewScale = 1f

    private var currentView: View? = null

    private var started = false

    fun startContent() {
        // Repeated calls are ignored until stopContent clears the flag.
        if (started) return
        started = true
        (currentView as? d61<*>)?.start()
    }

    fun stopContent() {
        started = false
        (currentView as? d61<*>)?.stop()
    }

    fun releaseContent() {
        // The view is removed from the layout before its own release runs.
        removeAllViews()
        (currentView as? d61<*>)?.release()
        currentView = null
    }

    fun setData(content: WallpaperContent) {
        val view = r76.a(content, context, currentView, viewScale)
        if (view != currentView) {
            releaseContent()
            addView(view, createLayoutParams())
            currentView = view
        }
        // This also runs when the view was reused, so start can be called again on a view that is
        // already running.
        if (started) {
            (view as? d61<*>)?.start()
        }
    }

    private fun createLayoutParams(): LayoutParams {
        return LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
