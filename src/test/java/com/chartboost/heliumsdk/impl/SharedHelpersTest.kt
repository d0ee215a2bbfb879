/*
 * Pins down small shared helpers through the results their calls give, after setUp has handed each
 * test's Robolectric application to ke.b().e. The cases cover a stored integer preference and a
 * one-shot Event. They also cover the state that oh5.n() switches on, remote-config defaults with
 * their completion listener, and a TrackSpec carried in an Intent. The rest cover wallpaper and
 * cool-font records kept once per key, kaomoji kind names, and the setup check for the keyboard.
 */
package com.chartboost.heliumsdk.impl

import android.content.Intent
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.data.model.wallpaper.WallContent
import com.bralerix.app.track.TrackSpec
import com.bralerix.coolfont.model.CoolFontResouce
import com.bralerix.modularization.CoolFont
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SharedHelpersTest {
    @Before
    fun setUp() {
        ke.b().e(RuntimeEnvironment.getApplication())
    }

    @Test
    fun preferenceGivesDefaultUntilStored() {
        // The default comes back until a value is stored under the same key.
        assertEquals(0, cf5.c("energy_amount", 0))
        cf5.f("energy_amount", 70)
        assertEquals(70, cf5.c("energy_amount", 0))
    }

    @Test
    fun eventIsHandledOnce() {
        val event = Event(3)
        // The test expects 3 from the first a() call, null from the second and 3 again from b().
        assertEquals(3, event.a())
        assertNull(event.a())
        assertEquals(3, event.b())
    }

    @Test
    fun notVipUntilPurchase() {
        assertFalse(oh5.k())
        // oh5.k() is false before oh5.n() and true after it, and oh5.h() is true after it as well.
        oh5.n()
        assertTrue(oh5.k())
        assertTrue(oh5.h())
    }

    @Test
    fun remoteConfigServesInAppDefaults() {
        // No fetch has run, so these values are the in-app defaults.
        assertEquals("1", to4.g().h("scorepopup_config"))
        assertEquals("", to4.g().h("kb_hashtag_list"))
        assertTrue(ro4.a("energy_popup"))
        var completed = false
        to4.g().q()
        // The listener is added after q() and checked with no looper step, so it must be called
        // back during addListener.
        to4.g().addListener(object : to4.Listener {
            override fun onComplete() {
                completed = true
            }

            override fun onUpdate() {}
        })
        assertTrue(completed)
    }

    @Test
    fun trackSpecTravelsWithIntentAndTakesUnlockFields() {
        val intent = Intent()
        qs5.a(intent, TrackSpec().apply { pageName = "keyboard_page" })
        // The spec is read back from the intent and combined with Lock.VIDEO. pageName must
        // survive, and unlockList and unlockType must become ad_vip and ad.
        val spec = qs5.c(qs5.h(intent)!!, Lock.VIDEO)
        assertEquals("keyboard_page", spec.pageName)
        assertEquals("ad_vip", spec.unlockList)
        assertEquals("ad", spec.unlockType)
    }

    @Test
    fun wallpaperStaysLockedUntilRecordedOnce() = runBlocking {
        assertTrue(t63.y().isEmpty())
        val wallpaper = WallContent("w1", "Sea", "https://img.example/w1.png")
        // Recording the same WallContent twice must leave one entry, with key w1.
        t63.G(wallpaper)
        t63.G(wallpaper)
        assertEquals(listOf("w1"), t63.y().map { it.key })
    }

    @Test
    fun deletingTheAppliedCoolFontTakesItOffTheKeyboard() {
        val app = RuntimeEnvironment.getApplication()
        val font = CoolFontResouce("bubble", "Ⓐⓑ", null, null)
        // The font is added twice but listed once. After ue0.n().b(app, font), CoolFont reports
        // bubble as the style.
        ue0.n().a(font)
        ue0.n().a(font)
        ue0.n().b(app, font)
        assertEquals(listOf("bubble"), ue0.n().e().map { it.mID })
        assertEquals("bubble", CoolFont.getInstance().getCoolFontStyle())
        // Deleting the applied font empties the list, and f() then gives null and CoolFont's style
        // becomes empty.
        ue0.n().d(font)
        assertTrue(ue0.n().e().isEmpty())
        assertNull(ue0.n().f())
        assertEquals("", CoolFont.getInstance().getCoolFontStyle())
    }

    @Test
    fun kaomojiKindNamesMatchResourceTypes() {
        // kx2's TEXT_ART value must give the same type name as vq4.TEXT_ART, and number 3 must
        // give QUOTE.
        assertEquals(vq4.TEXT_ART.typeName, kx2.b(kx2.TEXT_ART.value))
        assertEquals(kx2.QUOTE, kx2.a(3))
    }

    @Test
    fun keyboardNeedsSetupWhileNotEnabled() {
        // No keyboard is enabled in a fresh test application, so setup must be reported as needed.
        assertTrue(p45.a(RuntimeEnvironment.getApplication()))
    }
}
