/*
 * Runs LimitUnlockManager from init through the watched-ad count on a Robolectric application,
 * with ContentServerRule applied once around the class. The test first waits for the object from
 * status.value?.b() to have mode 2, then records ads one at a time, each onAdWatched followed by a
 * blocking increaseUnlockState. It checks progress and isWatchMode below the target, then the
 * mode-1 value and the coolFontsUnlock.json file in filesDir once the target is reached.
 */
package com.bralerix.app.ui.limit

import com.bralerix.app.ui.ContentServerRule
import com.bralerix.app.ui.await
import android.app.Application
import android.os.Looper
import com.chartboost.heliumsdk.impl.ke
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LimitUnlockManagerTest {

    /** The offer opens its window on first start; the target number of watched ads turns it into 24 h free. */
    @Test
    fun reachesTwentyFourHoursFreeAfterTargetAds() {
        val app = RuntimeEnvironment.getApplication()
        ke.b().e(app)
        LimitUnlockManager.init()
        // takeIf keeps the wait going until mode is 2; any other mode reads as null.
        val offer = await { LimitUnlockManager.status.value?.b()?.takeIf { it.mode == 2 } }
        assertTrue(offer.timeLeft > 0)
        assertTrue(LimitUnlockManager.isUnlockActive())
        assertEquals(3, LimitUnlockManager.targetCount)

        // Two ads against targetCount 3, so the progress list has three entries and only the first
        // two are true.
        repeat(2) {
            LimitUnlockManager.onAdWatched()
            runBlocking { LimitUnlockManager.increaseUnlockState() }
        }
        // Below the target the window stays open and only the progress moves.
        assertEquals(listOf(true, true, false), LimitUnlockManager.getWatchProgress())
        assertFalse(LimitUnlockManager.isWatchMode())

        // The third ad reaches the target of 3, turning watch mode on and moving the status to
        // mode 1.
        LimitUnlockManager.onAdWatched()
        runBlocking { LimitUnlockManager.increaseUnlockState() }
        assertTrue(LimitUnlockManager.isWatchMode())
        val free = await { LimitUnlockManager.status.value?.b()?.takeIf { it.mode == 1 } }
        // 24*60*60 - 60 = 86340: the time left must be within one minute of a full day, allowing
        // for time passed before the read.
        assertTrue(free.timeLeft > 24 * 60 * 60 - 60)
        assertTrue(File(app.filesDir, "coolFontsUnlock.json").readText().contains("\"mode\":1"))
    }

    companion object {
        @get:ClassRule
        @JvmStatic
        val contentServer = ContentServerRule()
    }
}
