/*
 * Checks the bottom navigation bar built on a plain activity. Each clicked item reports its tab
 * index to the listener and becomes the only highlighted one. setSelectedIndex moves the highlight
 * without reporting anything.
 */
package com.bralerix.app.main.navigation

import android.app.Activity
import android.view.View
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavigationMainViewTest {

    @Test
    fun tappingAnItemSelectsItAndReportsItsTab() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val navigation = NavigationMainView(activity, null)
        val tabs = mutableListOf<Int>()
        // Collects every index the listener receives, in click order.
        navigation.setListener { tabs.add(it) }

        for (id in listOf(R.id.naviKeyboard, R.id.naviThemes, R.id.ivNaviDiy, R.id.naviHighlight, R.id.naviCoolFont)) {
            navigation.findViewById<View>(id)!!.performClick()
        }
        // The five clicks report indices 1, 2, 3, 5 and 0. Index 4 is never reported by these
        // items.
        assertEquals(listOf(1, 2, 3, 5, 0), tabs)

        // A NavigationItem's selected state is read from its inner ivIcon. The DIY button is a
        // single view, so its own state is read directly.
        fun selected(id: Int) = navigation.findViewById<NavigationItem>(id)!!.findViewById<View>(R.id.ivIcon)!!.isSelected
        assertTrue(selected(R.id.naviCoolFont))
        assertFalse(selected(R.id.naviHighlight))
        assertFalse(navigation.findViewById<View>(R.id.ivNaviDiy)!!.isSelected)

        // Syncing from outside (the DIY tab) moves the highlight without calling the listener.
        navigation.setSelectedIndex(3)
        assertTrue(navigation.findViewById<View>(R.id.ivNaviDiy)!!.isSelected)
        assertFalse(selected(R.id.naviCoolFont))
        // The list still has five entries, so setSelectedIndex did not call the listener.
        assertEquals(5, tabs.size)
    }
}
