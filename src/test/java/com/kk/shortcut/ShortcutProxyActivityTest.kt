/*
 * Launches the shortcut proxy activity with the packageName and mainActivity extras and checks
 * both outcomes. A target the package manager knows is started with FLAG_ACTIVITY_NEW_TASK, while
 * an unknown target shows a toast and starts nothing. The activity finishes in either case.
 */
package com.kk.shortcut

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShortcutProxyActivityTest {
    private fun shortcut(pkg: String, main: String) =
        Intent(RuntimeEnvironment.getApplication(), ShortcutProxyActivity::class.java)
            .putExtra("packageName", pkg)
            .putExtra("mainActivity", main)

    @Test
    fun shortcutOpensItsExportedTargetInANewTask() {
        val target = ComponentName("com.example.chat", "com.example.chat.Main")
        // Registers the target as an exported activity with Robolectric's package manager; the
        // second test skips this step, and that is what makes its target unknown.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addOrUpdateActivity(
            ActivityInfo().apply {
                packageName = target.packageName
                name = target.className
                exported = true
            }
        )
        val activity = Robolectric.buildActivity(ShortcutProxyActivity::class.java,
            shortcut(target.packageName, target.className)).create().get()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(target, started.component)
        // The flags are masked, so the check passes whatever other flags the proxy adds.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun missingTargetShowsToastAndStartsNothing() {
        val activity = Robolectric.buildActivity(ShortcutProxyActivity::class.java,
            shortcut("com.example.gone", "com.example.gone.Main")).create().get()

        assertNull(shadowOf(activity).nextStartedActivity)
        // The exact toast text is compared, so a change to that string fails this test.
        assertEquals("This app can't be opened", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
