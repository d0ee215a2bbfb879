/*
 * Checks that the crop screen returns RESULT_OK with a file-provider content URI whose file
 * decodes to a roughly 2:1 image. The source is an 800×600 PNG written to the cache directory, and
 * the activity is built from the intent its own newIntent supplies. The crop view is given a
 * 400×400 size by hand, and the test polls until it can produce a crop before pressing apply.
 * waitUntil drives the main looper while real time passes, because loading and saving do not
 * finish within one idle of the looper.
 */
package com.quaberia.diy.theme.crop

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ImageCropActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun waitUntil(done: () -> Boolean) {
        // Gives up after five seconds of wall-clock time instead of failing, so the caller's next
        // assertion reports the failure.
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            // Each pass runs the work queued on the main looper, then sleeps 20 ms so work on
            // other threads has time to post its result.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun croppedImageComesBackAsAFileProviderUriInTheFrameRatio() {
        val source = File(context.cacheDir, "picked.png")
        source.outputStream().use {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // 2f is the width-to-height ratio the saved crop is expected to have, unlike the source's
        // 4:3.
        val intent = ImageCropActivity.newIntent(context, Uri.fromFile(source), 2f)
        val controller = Robolectric.buildActivity(ImageCropActivity::class.java, intent).setup().visible()
        val activity = controller.get()
        val cropView = activity.binding.cropView
        // Robolectric gives views no real size, so the crop view is measured and laid out at
        // 400×400 by hand before the test waits for crop() to return non-null.
        cropView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        cropView.layout(0, 0, 400, 400)
        waitUntil { cropView.crop() != null }
        assertNotNull(cropView.crop())

        // Advancing the looper clock by one second lets delayed main-thread work queued during
        // setup run before apply is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.binding.btnApply.performClick()
        waitUntil { activity.isFinishing }

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val uri = shadowOf(activity).resultIntent.data
        assertNotNull(uri)
        assertEquals("coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.provider.files", uri!!.authority)
        // The saved file is found in the cache directory by the URI's last path segment, so this
        // relies on the crop being written directly there under that name.
        val saved = File(context.cacheDir, uri.lastPathSegment!!)
        assertTrue(saved.exists())
        val bounds = BitmapFactory.decodeFile(saved.path)
        // The source is 800/600 ≈ 1.33; a result within 0.05 of 2 shows that the frame ratio, not
        // the source image, set the output shape.
        assertEquals(2f, bounds.width.toFloat() / bounds.height, 0.05f)
    }
}
