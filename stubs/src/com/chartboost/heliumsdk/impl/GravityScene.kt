// Stand-in for the maker's gravity-wallpaper engine (com.wallo.jbox2d, not served by any
// registry): the GL scene base that draws the background and every element where the physics
// scene puts it, the tilt sensor that pushes the bodies, unit conversions and the image-loader
// base. The physics itself is the first commit's BitmapPhysicsScene over org.jbox2d.
package com.chartboost.heliumsdk.impl

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.GLUtils
import com.wallo.jbox2d.DrawableElement
import com.wallo.jbox2d.model.BitmapElement
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.util.Random
import java.util.concurrent.CopyOnWriteArrayList
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/** Element position (-1..1 on both axes, y up) and rotation in degrees. */
data class ElementState(val x: Float, val y: Float, val rotation: Float)

object PhysicsUnits {
    fun toWorld(pixels: Float, ratio: Float): Float = pixels / ratio
    fun toPixels(meters: Float, ratio: Float): Float = meters * ratio
    fun toDegrees(radians: Float): Float = Math.toDegrees(radians.toDouble()).toFloat()
}

object RandomVelocity {
    val generator = Random()
}

/** Device tilt: reports the accelerometer's x and y (screen axes) to the listener. */
class Callback(context: Context) : SensorEventListener {
    private val sensors = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    private var listener: ((Float, Float) -> Unit)? = null

    fun setListener(listener: ((Float, Float) -> Unit)?) {
        this.listener = listener
    }

    fun start() {
        sensors?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
            sensors.registerListener(this, it, SensorManager.SENSOR_DELAY_UI)
        }
    }

    fun cancel() {
        sensors?.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        listener?.invoke(-event.values[0], event.values[1])
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}

/** Loads a wallpaper's background and element images; tells the listener on the main thread. */
abstract class ImageProvider {
    interface Listener {
        fun onSuccess(background: Drawable, elements: List<DrawableElement>)
        fun onError(error: Throwable)
    }

    var listener: Listener? = null

    abstract fun cancelAll()
}

/** A drawable shown at another intrinsic size. */
class ScaledDrawable(drawable: Drawable, private val w: Int, private val h: Int) : DrawableWrapper(drawable) {
    override fun getIntrinsicWidth(): Int = w
    override fun getIntrinsicHeight(): Int = h
}

/** GL renderer: background full screen, each element as a textured quad placed by getElementState. */
abstract class BaseScene : GLSurfaceView.Renderer {
    protected var width = 0
    protected var height = 0
    private val elements = CopyOnWriteArrayList<BitmapElement>()
    private val textures = HashMap<Bitmap, Int>()
    @Volatile
    var background: Bitmap? = null
    private var program = 0
    private val quad: FloatBuffer = ByteBuffer.allocateDirect(QUAD.size * 4).order(ByteOrder.nativeOrder())
        .asFloatBuffer().apply { put(QUAD).position(0) }

    abstract fun getElementState(element: BitmapElement): ElementState

    open fun addElements(elements: List<BitmapElement>) {
        this.elements.addAll(elements)
    }

    open fun reset() {
        elements.clear()
    }

    open fun release() {
        elements.clear()
    }

    open fun pause() {}

    open fun resume() {}

    /** Frees the GL textures; call on the GL thread. */
    fun destroy() {
        release()
        if (textures.isNotEmpty()) GLES20.glDeleteTextures(textures.size, textures.values.toIntArray(), 0)
        textures.clear()
    }

    override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
        textures.clear()
        program = GLES20.glCreateProgram().also {
            GLES20.glAttachShader(it, shader(GLES20.GL_VERTEX_SHADER, VERTEX))
            GLES20.glAttachShader(it, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT))
            GLES20.glLinkProgram(it)
        }
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        this.width = width
        this.height = height
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        if (width == 0 || height == 0) return
        GLES20.glUseProgram(program)
        background?.let { draw(it, 0f, 0f, width / 2f, height / 2f, 0f) }
        for (element in elements) {
            val state = getElementState(element)
            val x = element.width / 2f + (state.x + 1) / 2 * (width - element.width)
            val y = element.height / 2f + (1 - state.y) / 2 * (height - element.height)
            draw(element.bitmap, x / (width / 2f) - 1, 1 - y / (height / 2f), element.width / 2f, element.height / 2f, state.rotation)
        }
    }

    private fun draw(bitmap: Bitmap, cx: Float, cy: Float, halfW: Float, halfH: Float, degrees: Float) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture(bitmap))
        val pos = GLES20.glGetAttribLocation(program, "aPos")
        val tex = GLES20.glGetAttribLocation(program, "aTex")
        quad.position(0)
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(pos)
        quad.position(2)
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(tex)
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uCenter"), cx, cy)
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uHalf"), halfW, halfH)
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uScreen"), width / 2f, height / 2f)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uAngle"), Math.toRadians(-degrees.toDouble()).toFloat())
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    private fun texture(bitmap: Bitmap): Int = textures.getOrPut(bitmap) {
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0])
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        ids[0]
    }

    private fun shader(type: Int, source: String): Int = GLES20.glCreateShader(type).also {
        GLES20.glShaderSource(it, source)
        GLES20.glCompileShader(it)
    }

    private companion object {
        val QUAD = floatArrayOf(-1f, -1f, 0f, 1f, 1f, -1f, 1f, 1f, -1f, 1f, 0f, 0f, 1f, 1f, 1f, 0f)
        const val VERTEX = "attribute vec2 aPos; attribute vec2 aTex; uniform vec2 uCenter; uniform vec2 uHalf;" +
            " uniform vec2 uScreen; uniform float uAngle; varying vec2 vTex; void main() {" +
            " vec2 p = aPos * uHalf; float c = cos(uAngle); float s = sin(uAngle);" +
            " p = vec2(p.x * c - p.y * s, p.x * s + p.y * c);" +
            " gl_Position = vec4(uCenter + p / uScreen, 0.0, 1.0); vTex = aTex; }"
        const val FRAGMENT = "precision mediump float; uniform sampler2D uTex; varying vec2 vTex;" +
            " void main() { gl_FragColor = texture2D(uTex, vTex); }"
    }
}
