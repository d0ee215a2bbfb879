/*
 * Starts the parallax wallpaper service's engine under Robolectric and reads, by reflection, the
 * parallax its surface view shows. The tests check that a parallax stored through
 * WallpaperSettings reaches the engine whether it is saved before the engine starts or while it
 * runs. tearDown clears the static WallpaperSettings.listener, so nothing set during one test is
 * notified by the next test's saves.
 */
package com.kk.parallax.wallpaper

import android.service.wallpaper.WallpaperService
import com.kk.parallax3d.gl.view.ParallaxSurfaceView
import com.kk.parallax3d.model.Parallax
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ParallaxWallpaperServiceTest {
    private val context = RuntimeEnvironment.getApplication()
    private var engine: WallpaperService.Engine? = null

    /** A live (not preview) engine, created the way the system creates it. */
    private fun startEngine(): WallpaperService.Engine {
        val service = Robolectric.buildService(ParallaxWallpaperService::class.java).create().get()
        val engine = service.onCreateEngine()
        // Before onCreate, the engine's private mIWallpaperEngine field gets an
        // IWallpaperEngineWrapper made by Unsafe.allocateInstance, which creates the object
        // without running any of its constructors.
        val wrapperClass = Class.forName("android.service.wallpaper.WallpaperService\$IWallpaperEngineWrapper")
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        val wrapper = unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, wrapperClass)
        WallpaperService.Engine::class.java.getDeclaredField("mIWallpaperEngine")
            .apply { isAccessible = true }.set(engine, wrapper)
        engine.onCreate(engine.surfaceHolder)
        this.engine = engine
        return engine
    }

    private fun drawn(engine: WallpaperService.Engine): Parallax? {
        // Reads the engine's private surfaceView field; the cast fails on any other view type, and
        // the returned shown value may be null.
        val view = engine.javaClass.getDeclaredField("surfaceView").apply { isAccessible = true }.get(engine)
        return (view as ParallaxSurfaceView).shown
    }

    @After
    fun tearDown() {
        WallpaperSettings.listener = null
    }

    @Test
    fun engineDrawsTheSavedParallax() {
        val saved = Parallax(listOf("/files/back.png", "/files/front.png"))
        WallpaperSettings.saveParallax(context, saved)

        assertEquals(saved, drawn(startEngine()))
    }

    @Test
    fun parallaxSavedAfterAFirstStartReachesTheRunningEngine() {
        val engine = startEngine()
        val saved = Parallax(listOf("/files/layer.png"))

        // This parallax is saved only after startEngine returned, so the running engine must pick
        // it up without being restarted.
        WallpaperSettings.saveParallax(context, saved)

        assertEquals(saved, drawn(engine))
    }
}
