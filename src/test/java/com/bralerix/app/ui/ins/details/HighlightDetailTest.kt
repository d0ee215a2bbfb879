/*
 * Checks that icons picked in a highlight's lock grid stay unlocked once unlocked. A view model
 * attached to a three-icon item exposes lockItems, and the same list is handed to
 * HighlightOptionListAdapter. Picks made through the adapter therefore show when the view model's
 * list is filtered. unlockSelectItems then removes the picked icons, and a new view model on the
 * same item counts them as unlocked.
 */
package com.bralerix.app.ui.ins.details

import android.app.Application
import com.bralerix.app.data.model.highlight.HighlightContent
import com.bralerix.app.data.model.highlight.HighlightIconItem
import com.bralerix.app.data.model.highlight.HighlightItem
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.ins.details.options.HighlightOptionListAdapter
import com.chartboost.heliumsdk.impl.ke
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HighlightDetailTest {

    /** Two icons picked from the locked grid are unlocked for good by the unlock ad; the third stays locked. */
    @Test
    fun picksIconsAndUnlocksThem() {
        val app = RuntimeEnvironment.getApplication()
        ke.b().e(app)
        val urls = listOf("a", "b", "c").map { "icons/hl_$it.png" }
        val item = HighlightItem("hl_cute", "Cute", urls[0], HighlightContent(urls.map { HighlightIconItem(it) }))
        val viewModel = HighlightDetailViewModel(app)
        viewModel.attachResource(item, TrackSpec())
        // One lock entry for each of the three icon URLs.
        assertEquals(3, viewModel.lockItems.value!!.size)

        val options = HighlightOptionListAdapter(app)
        options.setData(viewModel.lockItems.value!!)
        val first = options.selectItem(0)!!
        // Marks the third URL as picked, alongside the first entry picked by selectItem(0).
        options.onItemChanged(urls[2], true)
        val picked = viewModel.lockItems.value!!.filter { it.c() }
        assertEquals(listOf(first.f(), urls[2]), picked.map { it.f() })
        // The only entry still unpicked is the second URL, so that is the next one offered.
        assertEquals(urls[1], options.findNextSelectItem()?.f())

        viewModel.setSelectList(picked)
        viewModel.unlockSelectItems()
        assertEquals(listOf(urls[1]), viewModel.lockItems.value!!.map { it.f() })
        // A new view model attached with a null TrackSpec counts the two unlocked icons, so the
        // unlock is kept beyond the first view model.
        assertEquals(2, HighlightDetailViewModel(app).apply { attachResource(item, null) }.unlockedSize)

    }
}
