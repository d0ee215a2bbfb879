// Stand-in for the maker's 3D parallax view (com.kk.parallax3d, not served by any registry):
// a GL surface that holds the parallax it was given and clears its frame; it draws no layers.
package com.kk.parallax3d.gl.view

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import com.kk.parallax3d.model.Parallax
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

open class ParallaxSurfaceView(context: Context, attrs: AttributeSet?) : GLSurfaceView(context, attrs) {

    var shown: Parallax? = null
        private set

    init {
        setEGLContextClientVersion(2)
        setRenderer(object : Renderer {
            override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {}

            override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
                GLES20.glViewport(0, 0, width, height)
            }

            override fun onDrawFrame(gl: GL10?) {
                GLES20.glClearColor(0f, 0f, 0f, 1f)
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
            }
        })
    }

    fun setParallax(parallax: Parallax) {
        shown = parallax
        requestRender()
    }

    open fun release() {
        shown = null
    }

    /** Lets the parallax go and stops drawing; subclasses may call it from their own release(). */
    fun d() {
        shown = null
        onPause()
    }
}
