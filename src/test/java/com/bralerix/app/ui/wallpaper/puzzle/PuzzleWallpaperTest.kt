/*
 * Checks a puzzle wallpaper without an activity. A PhotoMakerView sized by hand to 100x200 holds a
 * blue background and one red layer, and a tap selects the layer. PuzzleWallpaperViewModel loads a
 * green picture from a file URI into that layer, and the captured bitmap is saved and decoded
 * back. The view must be measured and laid out before the taps, since touches are matched by
 * position, and the final pixel reads show which picture landed in each region.
 */
package com.bralerix.app.ui.wallpaper.puzzle

import com.bralerix.app.ui.await
import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.RectF
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.util.Size
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView.ScaleType
import androidx.core.net.toFile
import com.bralerix.app.ui.ins.story.edit.StoryEditRecord
import com.bralerix.app.ui.ins.story.maker.PhotoMakerView
import com.bralerix.app.ui.wallpaper.puzzle.create.PuzzleWallpaperViewModel
import com.chartboost.heliumsdk.impl.ap
import com.chartboost.heliumsdk.impl.cd5
import com.chartboost.heliumsdk.impl.ke
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PuzzleWallpaperTest {

    /**
     * An 8x8 bitmap filled with one color, used for every picture in the test.
     */
    private fun solid(color: Int) = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    /**
     * Every await in this class passes 5000 as the shared helper's first argument.
     */
    private fun <T> await(read: () -> T?): T = await(5000, read)

    /** Tapping the layer, cropping a new picture into it and saving writes that picture into the wallpaper file. */
    @Test
    fun replacesTappedLayerAndSavesWallpaper() {
        val app = RuntimeEnvironment.getApplication()
        ke.b().e(app)
        // safeZone has the same 100x200 size as the view laid out below.
        val safeZone = RectF(0f, 0f, 100f, 200f)
        // The layer's rectangle runs from 0.5 to 1 on both axes; over 100x200 that is x 50..100
        // and y 100..200, which holds the tap at (80,180) and the pixel at (75,150) but not the
        // point (10,10).
        val layer = ap(solid(Color.RED), ScaleType.CENTER_CROP, RectF(0.5f, 0.5f, 1f, 1f), safeZone)
        // The background spans the full 0..1 range and goes in through cd5.b; the red layer is the
        // record's only list entry.
        val record = StoryEditRecord(cd5.b(ap(solid(Color.BLUE), ScaleType.CENTER_CROP, RectF(0f, 0f, 1f, 1f), safeZone)), listOf(layer))

        val maker = PhotoMakerView(app)
        // Measured and laid out by hand because the view is never attached to a window; touch
        // coordinates below are in these 100x200 pixels.
        maker.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        maker.layout(0, 0, 100, 200)
        maker.setSafeZone(safeZone)
        maker.setStoryRecord(record)
        var clicks = 0
        maker.setOnLayerClick { clicks++ }
        // A tap on the background picks nothing; a tap on the layer picks it.
        maker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, 10f, 0))
        maker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 80f, 180f, 0))
        assertEquals(1, clicks)
        assertSame(layer, maker.selectedLayer)
        // g() of the selected layer has width 50, half of the 100-wide view.
        assertEquals(50f, layer.g()!!.width, 0.01f)

        val viewModel = PuzzleWallpaperViewModel()
        val cropped = File(app.cacheDir, "crop.png")
        cropped.outputStream().use { solid(Color.GREEN).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The green PNG is loaded by file URI; the view takes the bitmap from the event's a() once
        // it is non-null.
        viewModel.loadCropImage(app, Uri.fromFile(cropped))
        maker.setReplaceBitmap(await { viewModel.replaceBitmapEvent.value?.a() })

        // The capture is asked for 100x200, the view's own size, so the saved PNG's pixels line up
        // with the coordinates used above.
        viewModel.saveWallpaper(maker.captureBitmap(Size(100, 200), true))
        val saved = await { viewModel.saveWallpaperSuccess.value }
        assertTrue(viewModel.hasCanApply)
        val png = BitmapFactory.decodeFile(saved.toFile().path)
        assertNotNull(png)
        // (75,150) lies inside the replaced layer and must be green; (10,10) lies in the
        // background and must still be blue.
        assertEquals(Color.GREEN, png.getPixel(75, 150))
        assertEquals(Color.BLUE, png.getPixel(10, 10))
    }
}
