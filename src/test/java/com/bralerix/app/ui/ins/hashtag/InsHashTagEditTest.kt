/*
 * Runs the hashtag editor from an old unlock cache through picking a tag, typing one and saving.
 * hashtag_unlock.json is written into filesDir before any group load, and the edit view model then
 * loads its groups from the class rule's content server. The select view model is attached to the
 * travel group and seeded with the edit view model's added list. After saving, HashTagRepository
 * is read back in a blocking call to compare tag keys and group keys.
 */
package com.bralerix.app.ui.ins.hashtag

import com.bralerix.app.ui.ContentServerRule
import com.bralerix.app.ui.await
import android.app.Application
import android.os.Looper
import com.bralerix.app.ui.ins.hashtag.edit.InsHashTagEditViewModel
import com.bralerix.app.ui.ins.hashtag.edit.select.InsHashTagSelectViewModel
import com.chartboost.heliumsdk.impl.HashTagRepository
import com.chartboost.heliumsdk.impl.ke
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InsHashTagEditTest {

    /** A group unlocked in the old cache stays unlocked (first); a tag ticked on a free group page plus a typed tag are saved as the custom set. */
    @Test
    fun createsHashTagSetWithCustomTag() {
        val app = RuntimeEnvironment.getApplication()
        ke.b().e(app)
        // Written before loadHashTagGroups runs, so the group load can read ht_food from it.
        File(app.filesDir, "hashtag_unlock.json").writeText("""{"items":["ht_food"]}""")
        val editViewModel = InsHashTagEditViewModel()
        editViewModel.loadHashTagGroups()
        val groups = await { editViewModel.hashTagGroupList.value }
        assertTrue(groups.first().key == "ht_food" && groups.first().isLocked)
        val travel = groups.single { it.key == "ht_travel" }

        val selectViewModel = InsHashTagSelectViewModel()
        selectViewModel.attach(travel)
        selectViewModel.loadHashTagList(editViewModel.addedHashTagList.value)
        val tags = await { selectViewModel.hashTagList.value }
        // await returns as soon as any value is set, so this asserts that the value is true rather
        // than waiting for it.
        assertTrue(await { selectViewModel.lockStatus.value })
        val first = tags.first()
        first.e()
        editViewModel.selectHashTagItem(first, travel.key!!)
        editViewModel.addCustomHashTag("#mine")
        // Waits for two entries in the added list: the ticked tag and #mine.
        await { editViewModel.addedHashTagList.value?.takeIf { it.size == 2 } }
        // With a null argument, the report parameter's type is input_source.
        assertEquals("input_source", editViewModel.buildReportParam(null).type)

        editViewModel.saveCustomHashTags()
        assertTrue(await { editViewModel.saveCustomEvent.value }.b())
        val saved = runBlocking { HashTagRepository.getHashTagCustomItemList() }
        assertEquals(listOf(first.b().key, "#mine"), saved.map { it.item.key })
        // The ticked tag keeps its group key ht_travel, while the typed tag has a null group key.
        assertEquals(listOf("ht_travel", null), saved.map { it.groupKey })
    }

    companion object {
        @get:ClassRule
        @JvmStatic
        val contentServer = ContentServerRule()
    }
}
