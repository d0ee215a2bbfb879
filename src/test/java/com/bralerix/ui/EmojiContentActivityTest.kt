/*
 * Robolectric tests of the emoji detail page, built from EmojiContentActivity.createIntent with an
 * Emoji and the source label "test", checking which of Apply, Applied or Google Play its binding
 * shows. Each test first calls ke.b().e with the application. The first test drives the controller
 * through pause and resume to see the page finish after applying, then opens a second page to see
 * that the applied state outlasts one activity instance. The second test installs nothing, so the
 * emoji's package is absent from Robolectric's package manager.
 */
package com.bralerix.ui

import android.app.Application
import androidx.core.view.isVisible
import com.bralerix.model.app.Emoji
import com.chartboost.heliumsdk.impl.ke
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EmojiContentActivityTest {

    /**
     * Returns the controller rather than the activity, so a test can drive lifecycle steps such as
     * pause and resume.
     */
    private fun open(emoji: Emoji) = Robolectric.buildActivity(
        EmojiContentActivity::class.java,
        EmojiContentActivity.createIntent(RuntimeEnvironment.getApplication(), emoji, "test")
    ).setup()

    /** A built-in style is applied with Apply, shows Applied, and the page closes when it comes back. */
    @Test
    fun builtInStyleIsAppliedAndThePageClosesOnReturn() {
        ke.b().e(RuntimeEnvironment.getApplication())
        val controller = open(Emoji().apply { key = "emoji_classic"; type = 1; name = "Classic" })
        val binding = controller.get().binding
        assertTrue(binding.tvEmojiApply.isVisible)
        assertFalse(binding.isGpDownloadVisible)

        binding.tvEmojiApply.performClick()
        assertTrue(binding.tvEmojiApplied.isVisible)
        assertFalse(binding.tvEmojiApply.isVisible)
        // A pause followed by a resume stands for the user leaving the page and coming back.
        controller.pause().resume()
        assertTrue(controller.get().isFinishing)

        // A new activity with the same emoji still shows Applied, so the applied state is kept
        // outside the first instance.
        val again = open(Emoji().apply { key = "emoji_classic"; type = 1; name = "Classic" }).get()
        assertTrue(again.binding.tvEmojiApplied.isVisible)
    }

    /** An emoji app that is not installed is offered on Google Play instead of Apply. */
    @Test
    fun missingEmojiAppIsOfferedOnGooglePlay() {
        ke.b().e(RuntimeEnvironment.getApplication())
        val binding = open(Emoji().apply { pkgName = "com.example.emoji"; type = 3; name = "Example" }).get().binding
        assertTrue(binding.isGpDownloadVisible)
        assertFalse(binding.tvEmojiApply.isVisible)
    }
}
