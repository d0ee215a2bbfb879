/*
 * Drives the theme maker's preview through the activity and its shared view model. A 40×30
 * background is set on the view model, and the preview button opens the fragment tagged
 * "diy_preview". The keyboard preview then holds that exact bitmap, and the blur panel is shown
 * instead of the alpha panel. Moving the blur seek bar writes the blur into the custom theme and
 * swaps in a new bitmap of the same width. The panel's confirm hides the fragment without
 * finishing the activity. After the resource type is set to 1, a second open shows the same
 * fragment instance with the alpha panel, whose seek bar sets key border opacity.
 */
package com.quaberia.diy.theme.preview

import android.graphics.Bitmap
import android.view.View
import android.widget.SeekBar
import androidx.lifecycle.ViewModelProvider
import com.bralerix.app.track.TrackSpec
import com.chartboost.heliumsdk.impl.a86
import com.chartboost.heliumsdk.impl.bi0
import com.chartboost.heliumsdk.impl.ke
import com.quaberia.diy.theme.create.CreateThemeActivity
import com.quaberia.diy.theme.create.CreateThemeViewModel
import com.quaberia.diy.theme.preview.layout.DiyControlLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreviewFragmentTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Clicks the panel's last child, which these tests treat as its confirm control.
     */
    private fun ok(panel: DiyControlLayout) = panel.getChildAt(panel.childCount - 1).performClick()

    @Test
    fun makerPreviewFollowsTheChosenBackgroundItsBlurAndTheTabShown() {
        ke.b().e(context)
        val activity = Robolectric.buildActivity(CreateThemeActivity::class.java, bi0.b(context, TrackSpec())).setup().get()
        val viewModel = ViewModelProvider(activity, a86.a(activity))[CreateThemeViewModel::class.java]
        val background = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        viewModel.setBackground(background)

        activity.binding.ivPreview.performClick()
        val preview = activity.supportFragmentManager.findFragmentByTag("diy_preview") as PreviewFragment
        val binding = preview.binding
        // Identity, not equality: before any blur change the preview holds the very bitmap object
        // given to the view model.
        assertSame(background, binding.kbLayout.kbBackground)
        assertEquals(View.VISIBLE, binding.diyBlurLayout.visibility)
        assertEquals(View.GONE, binding.diyAlphaLayout.visibility)

        (binding.diyBlurLayout.getChildAt(0) as SeekBar).progress = 5
        // Setting progress fires the seek bar's change listener, so progress 5 reaches the theme
        // as blur 5.0.
        assertEquals(5f, viewModel.getCustomTheme2().blur)
        // A different bitmap object that still has the source's 40 px width shows a blurred copy
        // replaced the original without resizing it.
        assertNotSame(background, binding.kbLayout.kbBackground)
        assertEquals(40, binding.kbLayout.kbBackground!!.width)

        ok(binding.diyBlurLayout)
        // The fragment is hidden rather than removed, so the next preview click can show the same
        // instance again.
        assertTrue(preview.isHidden)
        assertFalse(activity.isFinishing)

        // Resource type 1 makes the next open show the alpha panel instead of the blur panel.
        viewModel.setResType(1)
        activity.binding.ivPreview.performClick()
        assertFalse(preview.isHidden)
        assertEquals(View.VISIBLE, binding.diyAlphaLayout.visibility)
        assertEquals(View.GONE, binding.diyBlurLayout.visibility)
        (binding.diyAlphaLayout.getChildAt(0) as SeekBar).progress = 100
        // Progress 100 on the alpha seek bar arrives as keyBorderOpacity 100, unscaled.
        assertEquals(100, viewModel.getCustomTheme2().keyBorderOpacity)
    }
}
