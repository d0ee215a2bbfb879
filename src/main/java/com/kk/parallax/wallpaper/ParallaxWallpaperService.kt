/*
 * Runs a live wallpaper that draws a parallax scene by pointing a ParallaxSurfaceView subclass at
 * the engine's own surface. On creation an engine loads the saved parallax from WallpaperSettings
 * and, unless it is a preview, registers as the shared change listener so later saves reach its
 * view. Destruction releases the view and clears that registration.
 */
package com.kk.parallax.wallpaper

import android.content.Context
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.SurfaceHolder
import com.kk.parallax3d.gl.view.ParallaxSurfaceView
import com.kk.parallax3d.model.Parallax

class ParallaxWallpaperService : WallpaperService() {

    override fun onCreateEngine(): Engine {
        return WallpaperEngine()
    }

    inner class WallpaperEngine : Engine(), WallpaperSettings.ParallaxChangeListener {

        private var surfaceView: ParallaxView? = null

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            val parallax = WallpaperSettings.Accessor.loadParallax(applicationContext)

            surfaceView = ParallaxView(this@ParallaxWallpaperService).apply {
                // With no saved entry or unreadable JSON, setParallax is skipped.
                parallax?.let { setParallax(it) }
            }

            // Only one listener slot exists, so a preview engine would otherwise replace the
            // running wallpaper's registration.
            if (!isPreview) {
                WallpaperSettings.Accessor.listener = this
            }
        }

        override fun onDestroy() {
            surfaceView?.release()

            // Unregisters under the same condition used at registration.
            if (!isPreview) {
                WallpaperSettings.Accessor.listener = null
            }

            super.onDestroy()
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)

            if (visible) {
                // Rendering is paused while hidden and resumed when shown.
                surfaceView?.onResume()
            } else {
                surfaceView?.onPause()
            }
        }

        override fun onParallaxChanged(parallax: Parallax) {
            surfaceView?.setParallax(parallax)
        }

        inner class ParallaxView(
            context: Context,
            attrs: AttributeSet? = null,
        ) : ParallaxSurfaceView(context, attrs) {

            // The view is never attached to a window, so detach handling is triggered manually.
            override fun release() {
                super.release()
                super.onDetachedFromWindow()
            }

            // Render into the wallpaper engine's surface instead of the view's own one.
            override fun getHolder(): SurfaceHolder {
                return this@WallpaperEngine.surfaceHolder
            }
        }
    }
}
