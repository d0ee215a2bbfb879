/*
 * Under Robolectric, an activity that is set up and then stopped must log exactly one EventTracker
 * line, starting with its page name followed by "_page_end {duration=". single() fails if no line
 * or several lines were logged.
 */
package base

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class BasicActivityPageTrackTest {
    class SamplePage : BasicActivity() {
        override fun getPageName(): String = "sample_page"
    }

    @Test
    fun leavingAPageReportsItsEndWithDuration() {
        ShadowLog.clear()
        Robolectric.buildActivity(SamplePage::class.java).setup().stop()
        val logged = ShadowLog.getLogsForTag("EventTracker").map { it.msg }
        assertTrue(logged.toString(), logged.single().startsWith("sample_page_page_end {duration="))
    }
}
