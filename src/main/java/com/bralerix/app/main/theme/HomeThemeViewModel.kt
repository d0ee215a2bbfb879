/*
 * Builds the subscribe tracking spec for the theme screen: the tab becomes the page name, and key,
 * title and tp are all "0".
 */
package com.bralerix.app.main.theme

import androidx.lifecycle.ViewModel
import com.bralerix.app.track.TrackSpec

class HomeThemeViewModel : ViewModel() {

    fun buildSubscribeTrackSpec(tab: String): TrackSpec = TrackSpec().apply {
        pageName = tab
        type = "theme"
        key = "0"
        title = "0"
        tp = "0"
    }
}
