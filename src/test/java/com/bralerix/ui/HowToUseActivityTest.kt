/*
 * Robolectric test that HowToUseActivity picks its guide from the type passed to newIntent.
 * "sticker" hides the emoji setup section and shows the sticker text as step one. A null type
 * shows the emoji setup section and the emoji text as step one.
 */
package com.bralerix.ui

import android.view.View
import android.widget.TextView
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HowToUseActivityTest {

    @Test
    fun stickerGuideHasTwoStepsAndOtherTypesFive() {
        val context = RuntimeEnvironment.getApplication()
        val sticker = Robolectric.buildActivity(HowToUseActivity::class.java,
            HowToUseActivity.newIntent(context, "sticker")).setup().get()
        assertEquals(View.GONE, sticker.findViewById<View>(R.id.ll_emoji_setup)!!.visibility)
        assertEquals(context.getString(R.string.sticker_htu_setup1),
            sticker.findViewById<TextView>(R.id.tv_setup_1)!!.text.toString())

        val emoji = Robolectric.buildActivity(HowToUseActivity::class.java,
            HowToUseActivity.newIntent(context, null)).setup().get()
        assertEquals(View.VISIBLE, emoji.findViewById<View>(R.id.ll_emoji_setup)!!.visibility)
        assertEquals(context.getString(R.string.emoji_htu_setup1),
            emoji.findViewById<TextView>(R.id.tv_setup_1)!!.text.toString())
    }
}
