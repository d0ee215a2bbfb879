/*
 * Checks that the theme pack detail view model logs a wallpaper show event only once across
 * repeated calls, carrying the pack's key, title and lock state.
 */
package com.bralerix.app.detail.theme

import android.content.Intent
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.vq4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ThemePackShowReportTest {
    @Test
    fun showIsReportedOncePerTypeWithThePackFields() {
        ke.b().e(RuntimeEnvironment.getApplication())
        // Clearing the log first keeps earlier log lines out of the comparison.
        ShadowLog.clear()
        val viewModel = ThemePackDetailViewModel()
        viewModel.themePackItem = ThemePackItem("pack1", "Spring", null, Lock(0))
        viewModel.reportThemePackShow(Intent(), vq4.WALLPAPER)
        viewModel.reportThemePackShow(Intent(), vq4.WALLPAPER)
        val logged = ShadowLog.getLogsForTag("EventTracker").map { it.msg }
        // Exactly one line is expected after two calls. Lock(0) is expected to log as
        // unlock_list=free, and an Intent without extras as open_type=0.
        assertEquals(
            listOf("rs_detail_page_show_event {type=wallpaper, key=pack1, title=Spring, unlock_list=free, open_type=0}"),
            logged
        )
    }
}
