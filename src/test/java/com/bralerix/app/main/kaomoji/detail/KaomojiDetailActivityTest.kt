/*
 * Opens KaomojiDetailActivity straight from an intent carrying a pack key under res_key and a type
 * under res_type, and checks the unlock path for a free and a locked pack. One ContentServerRule
 * serves the whole class as a class rule, so the same server runs for both tests. A free pack goes
 * from Unlock to Apply to the try-out keyboard; a locked one brings up the unlock sheet.
 */
package com.bralerix.app.main.kaomoji.detail

import android.content.Intent
import android.os.Looper
import android.view.View
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.app.ui.ContentServerRule
import com.bralerix.app.ui.await
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.chartboost.heliumsdk.impl.ke
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class KaomojiDetailActivityTest {

    private fun open(key: String, type: Int): KaomojiDetailActivity {
        ke.b().e(RuntimeEnvironment.getApplication())
        val intent = Intent(RuntimeEnvironment.getApplication(), KaomojiDetailActivity::class.java)
            .putExtra("res_key", key).putExtra("res_type", type)
        return Robolectric.buildActivity(KaomojiDetailActivity::class.java, intent).setup().get()
    }

    @Test
    fun freePackUnlocksAndAppliesToTheTryoutKeyboard() {
        // km_smile with type 1 is the free pack in these tests.
        val activity = open("km_smile", 1)
        val unlock = await { activity.findViewById<View>(R.id.btnUnlock)?.takeIf { it.visibility == View.VISIBLE } }
        unlock.performClick()
        val apply = await {
            // The main looper is advanced 100 ms on each attempt so delayed posts that show
            // btnApply get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            activity.findViewById<View>(R.id.btnApply)?.takeIf { it.visibility == View.VISIBLE }
        }
        apply.performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(TryoutKeyboardActivity::class.java.name, started.component?.className)
        // The try-out keyboard receives the pack key under extra_kaomoji_group_key.
        assertEquals("km_smile", started.getStringExtra("extra_kaomoji_group_key"))
    }

    @Test
    fun lockedPackAsksForTheUnlockSheet() {
        // ta_cat with type 2 is a locked pack; tapping Unlock must add an
        // UnlockBottomSheetFragment.
        val activity = open("ta_cat", 2)
        await { activity.findViewById<View>(R.id.btnUnlock)?.takeIf { it.visibility == View.VISIBLE } }.performClick()
        await { activity.supportFragmentManager.fragments.firstOrNull { it is UnlockBottomSheetFragment } }
    }

    companion object {
        @get:ClassRule
        @JvmStatic
        val contentServer = ContentServerRule()
    }
}
