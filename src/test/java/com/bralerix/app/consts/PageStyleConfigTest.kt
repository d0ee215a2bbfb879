/*
 * Tests how PageStyleConfig reads a remote JSON array of style entries. setRemote uses reflection
 * to write the JSON straight into the private "values" map of the object that to4.g() returns,
 * under the key "native_test". updateConfig then parses that entry, and findConfig looks entries
 * up by name.
 */
package com.bralerix.app.consts

import com.chartboost.heliumsdk.impl.to4
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PageStyleConfigTest {

    @Suppress("UNCHECKED_CAST")
    private fun setRemote(value: String) {
        // getDeclaredField finds the private field, and isAccessible is needed before it can be
        // read.
        val field = to4::class.java.getDeclaredField("values").apply { isAccessible = true }
        (field.get(to4.g()) as MutableMap<String, String>)["native_test"] = value
    }

    @Test
    fun readsRemoteStyleAndFallsBackToDefault() = runBlocking {
        // A raw 1 for pageStyle and adStyle is expected back as PAGE_STYLE_2 and
        // NATIVE_AD_STYLE_2, so the assertions compare against those constants.
        setRemote("""[{"name":"rs_unlock_na_test","pageStyle":1,"adStyle":1,"successPopup":1}]""")
        PageStyleConfig.updateConfig()

        val unlock = PageStyleConfig.findConfig(PageStyleConfig.NAME_UNLOCK_DIALOG)
        assertEquals(PageStyleConfig.PAGE_STYLE_2, unlock.pageStyle)
        assertEquals(PageStyleConfig.NATIVE_AD_STYLE_2, unlock.adStyle)
        assertEquals(1, unlock.successPopup)

        // A name with no entry in the JSON falls back to 0 for both pageStyle and adStyle.
        val other = PageStyleConfig.findConfig(PageStyleConfig.NAME_COOL_FONT_DETAIL)
        assertEquals(0, other.pageStyle)
        assertEquals(0, other.adStyle)
    }

    @Test
    fun malformedRemoteKeepsEarlierStyles() = runBlocking {
        setRemote("""[{"name":"kb_activate_na_test","pageStyle":1}]""")
        PageStyleConfig.updateConfig()
        // The second update gets unparseable text, and the pageStyle 1 from the first update must
        // survive it.
        setRemote("{not json")
        PageStyleConfig.updateConfig()

        assertEquals(1, PageStyleConfig.findConfig(PageStyleConfig.NAME_KB_ACTIVATE_DIALOG).pageStyle)
    }
}
