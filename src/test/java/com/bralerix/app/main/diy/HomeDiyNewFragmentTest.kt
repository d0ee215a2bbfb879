package com.bralerix.app.main.diy

import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.quaberia.diy.coolfont.create.CreateCoolFontActivity
import com.quaberia.diy.theme.create.CreateThemeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeDiyNewFragmentTest {
    @Test
    fun cardsOpenTheThemeAndCoolFontMakers() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = HomeDiyNewFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        fragment.binding.cardDiyTheme.performClick()
        assertEquals(CreateThemeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        fragment.binding.cardDiyFont.performClick()
        val font = shadowOf(activity).nextStartedActivity
        assertEquals(CreateCoolFontActivity::class.java.name, font.component?.className)
        assertEquals("", font.getStringExtra(CreateCoolFontActivity.KEY_COOL_FONT_ID))
    }
}
