package com.quaberia.diy.theme.create

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.await
import com.chartboost.heliumsdk.impl.CustomTheme
import com.chartboost.heliumsdk.impl.ThemeManager
import com.chartboost.heliumsdk.impl.bi0
import com.chartboost.heliumsdk.impl.ke
import com.quaberia.diy.theme.crop.ImageCropActivity
import java.io.File
import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CreateThemeActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun croppedBackgroundIsSavedAsACustomThemeAndApplied() {
        ke.b().e(context)
        val activity = Robolectric.buildActivity(CreateThemeActivity::class.java, bi0.b(context, TrackSpec())).setup().get()
        val cropped = File(context.cacheDir, "cropped.png")
        cropped.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

        activity.binding.tvBackground.performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(cropped)))
        val crop = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ImageCropActivity::class.java.name, crop.intent.component?.className)
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(cropped)))
        assertTrue(activity.binding.ivPreview.drawable != null)

        activity.binding.tvSave.performClick()
        await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); activity.isFinishing.takeIf { it } }
        val theme = ThemeManager.getInstance().getCurrentTheme(context) as CustomTheme
        assertEquals(theme, ThemeManager.getInstance().customThemes.first())
        val background = File(File(File(context.filesDir, "custom_theme"), theme.name), "background.jpg")
        assertEquals(40, BitmapFactory.decodeFile(background.path).width)
    }
}
