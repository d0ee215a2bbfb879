/*
 * Runs BitmapPhysicsScene for 600 frames with one 100 by 100 bitmap element on a 1000 by 2000
 * surface. It checks that the element ends resting on the floor and between the side walls.
 */
package com.chartboost.heliumsdk.impl

import android.graphics.Bitmap
import com.wallo.jbox2d.model.BitmapElement
import java.lang.reflect.Proxy
import javax.microedition.khronos.opengles.GL10
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BitmapPhysicsSceneTest {

    @Test
    fun anElementFallsToTheBottomAndStaysInside() {
        // A GL10 proxy that answers every call with null lets the scene's frame code run without a
        // GL context.
        val gl = Proxy.newProxyInstance(GL10::class.java.classLoader, arrayOf(GL10::class.java)) { _, _, _ -> null } as GL10
        val scene = BitmapPhysicsScene()
        val element = BitmapElement(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), 1f, false)
        scene.addElements(listOf(element))
        scene.onSurfaceChanged(gl, 1000, 2000)

        // 600 frames are enough for the element to fall and settle.
        repeat(600) { scene.onDrawFrame(gl) }

        val state = scene.getElementState(element)
        // y must lie in [-1.05, -0.95), which is within 0.05 of -1 and strictly below -0.95, so an
        // element that stopped in the air fails.
        assertTrue("resting at the bottom, y = ${state.y}", state.y < -0.95f && state.y >= -1.05f)
        assertTrue("inside horizontally, x = ${state.x}", state.x in -1.05f..1.05f)
    }
}
