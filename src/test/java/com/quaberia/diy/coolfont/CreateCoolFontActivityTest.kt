/*
 * Makes one cool font in two passes through the maker activity: part 0 under an empty key, then
 * part 1 under the key the first save returned. It checks that the stored font keeps both edits,
 * then removes the font with rz0.d.
 */
package com.quaberia.diy.coolfont

import android.app.Activity
import android.widget.EditText
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.await
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.rz0
import com.quaberia.diy.coolfont.create.CreateCoolFontActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CreateCoolFontActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ke.b().e(context)
    }

    private fun create(key: String, part: Int): CreateCoolFontActivity =
        Robolectric.buildActivity(CreateCoolFontActivity::class.java,
            CreateCoolFontActivity.createIntent(context, key, part, TrackSpec())).setup().get()

    /**
     * Cell i is the grid's i-th child, cast to EditText.
     */
    private fun CreateCoolFontActivity.cell(i: Int) = binding.gridLetters.getChildAt(i) as EditText

    @Test
    fun savedPartsKeepEachOtherAndDeleteRemovesTheFont() {
        val lower = create("", 0)
        lower.cell(0).setText("α")
        lower.binding.tvSave.performClick()
        await { lower.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(lower).resultCode)
        // The second pass must reuse this key to edit the same font rather than start a new one.
        val key = shadowOf(lower).resultIntent.getStringExtra(CreateCoolFontActivity.KEY_COOL_FONT_ID)!!

        val upper = create(key, 1)
        upper.cell(1).setText("ß")
        upper.binding.tvSave.performClick()
        await { upper.isFinishing.takeIf { it } }

        val font = runBlocking { rz0.l(key) }!!
        // Part 0 filled lowCase[0] with α and part 1 filled upperCase[1] with ß. The single entry
        // listed by rz0.m shows that both saves went to one font.
        assertEquals("α", font.letters!!.lowCase[0])
        assertEquals("ß", font.letters!!.upperCase[1])
        assertEquals(1, font.lock)
        assertEquals(listOf(key), runBlocking { rz0.m() }.map { it.key })

        assertEquals(1, runBlocking { rz0.d(key) })
        assertNull(runBlocking { rz0.l(key) })
    }
}
