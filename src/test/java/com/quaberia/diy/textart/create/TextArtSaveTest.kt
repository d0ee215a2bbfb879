/*
 * Runs the text-art maker and result view models directly, without activities, through one art's
 * life: saved locked, unlocked, saved again under its key, and deleted. Each step is read back
 * from s11.
 */
package com.quaberia.diy.textart.create

import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.await
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.re0
import com.chartboost.heliumsdk.impl.s11
import com.quaberia.diy.textart.model.create.TextArtLetter
import com.quaberia.diy.textart.result.DiyTextArtResultViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TextArtSaveTest {
    @Before
    fun setUp() {
        ke.b().e(RuntimeEnvironment.getApplication())
    }

    /** The save result comes 1.3 s after the save. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    @Test
    fun savedTextArtIsLockedUntilUnlockedThenEditedInPlaceAndDeleted() {
        val editor = CreateTextArtViewModel()
        editor.attach("", TrackSpec().apply { pageName = "diy_home" })
        await { editor.textArtInfo.value }
        // Four letters saved 2 per row make a 2 × 2 grid, and only the first is a heart, so the
        // stored text is "❤⬜\n⬜⬜".
        val letters = List(4) { TextArtLetter(0, if (it == 0) "❤" else "⬜", "⬜") }
        editor.saveTextArt(letters, 2)
        await { idle(); editor.saveResult.value }
        val saved = runBlocking { s11.t() }.single()
        assertEquals("❤⬜\n⬜⬜", saved.content)
        assertEquals(editor.textKey, saved.key)

        val result = DiyTextArtResultViewModel()
        result.attach(saved.key)
        // A new art starts LOCKED, and unlocked() moves it to APPLY with a stored lock of 0.
        assertEquals(re0.LOCKED, await { result.status.value })
        result.unlocked()
        await { result.status.value?.takeIf { it == re0.APPLY } }
        assertEquals(0, runBlocking { s11.s(saved.key) }!!.lock)

        val again = CreateTextArtViewModel()
        again.attach(saved.key, TrackSpec().apply { pageName = "my_textart" })
        // Reopened by key, the model reports hasCreate as false.
        assertEquals(false, await { again.textArtInfo.value }.hasCreate)
        again.saveTextArt(letters.reversed(), 2)
        await { idle(); again.saveResult.value }
        // The reversed letters replace the content of the same entry; a single item in the list
        // shows that no second art was added.
        assertEquals(listOf("⬜⬜\n⬜❤"), runBlocking { s11.t() }.map { it.content })

        result.deleteItem()
        assertTrue(await { result.deleteResult.value })
        assertTrue(runBlocking { s11.t() }.isEmpty())
    }
}
