/*
 * Builds the text-art groups of MineTextArtViewModel from three stored kaomoji profiles and one
 * own text art. It checks the group order, the group contents and the edit flags on the items. The
 * test calls startEdit, reads textArtList, then calls finishEdit and waits for the list to drop
 * the edit flags.
 */
package com.bralerix.app.main.mine.textart

import com.bralerix.app.data.model.kaomoji.KaomojiContent
import com.bralerix.app.data.model.kaomoji.KaomojiProfile
import com.bralerix.app.db.AppDbHelper
import com.bralerix.app.ui.await
import com.chartboost.heliumsdk.impl.fl3
import com.chartboost.heliumsdk.impl.gl3
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.s11
import com.quaberia.diy.textart.model.create.DiyTextArtContent
import com.quaberia.diy.textart.model.create.DiyTextArtExtra
import com.quaberia.diy.textart.model.create.TextArtFeedItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MineTextArtViewModelTest {

    /** Own text arts follow the create entry; a stored pack of one text art is a single, a longer one a pack; edit mode marks them all. */
    @Test
    fun groupsOwnTextArtsBeforeDownloadedPacksAndSingles() {
        // ke.b().e runs with the application before the DAO is used.
        ke.b().e(RuntimeEnvironment.getApplication())
        val dao = AppDbHelper.INSTANCE.database.getKaomojiDao()
        // The inserts run on a separate thread that is joined, so all three profiles are stored
        // before the view model is built.
        Thread {
            dao.insertProfile(KaomojiProfile("single", 2, "single", listOf(KaomojiContent("=^.^=", "s1"))))
            dao.insertProfile(KaomojiProfile("pack", 2, "pack", listOf(KaomojiContent("(o.o)", "p1"), KaomojiContent("(-.-)", "p2"))))
            // Profile "smile" uses 1 in the second argument where the other two use 2. It does not
            // appear in the Downloaded group checked below, which holds two items.
            dao.insertProfile(KaomojiProfile("smile", 1, "smile", listOf(KaomojiContent("(^_^)", "k1"))))
        }.apply { start(); join() }
        // s11.o is a suspend call, run blocking with a DiyTextArtContent named "mine" whose text
        // is "♥♥".
        runBlocking { s11.o(DiyTextArtContent("mine", "♥♥", "", 0, 0, 0, DiyTextArtExtra(1, emptyList(), ""))) }

        val viewModel = MineTextArtViewModel()
        viewModel.startEdit()
        // Waits for the first non-null list, which must already reflect the startEdit call above.
        val groups = await { viewModel.textArtList.value }

        assertEquals(listOf(MineTextArtListAdapter.GROUP_CUSTOM, MineTextArtListAdapter.GROUP_DOWNLOADED), groups.map { it.first })
        val custom = groups[0].second
        // The custom group holds two items: the create entry first, then the own text art at index
        // 1. customItemCount counts only the own one, giving 1.
        assertEquals(2, custom.size)
        assertTrue((custom[1] as TextArtFeedItem).isEdit)
        assertEquals(1, viewModel.customItemCount)
        val downloaded = groups[1].second
        assertEquals(2, downloaded.size)
        // The profile holding one text art becomes the gl3 item. b() gives that content, and c()
        // is true while editing.
        val single = downloaded.single { it is gl3 } as gl3
        assertEquals("=^.^=", single.b().content)
        assertTrue(single.c())
        // The two-item profile becomes the fl3 item, and c() gives its first entry, "(o.o)".
        assertEquals("(o.o)", (downloaded.single { it is fl3 } as fl3).c())

        viewModel.finishEdit()
        // After finishEdit, the test waits for the own text art's isEdit to turn false. The fl3
        // item's d() must then be false too.
        val viewing = await { viewModel.textArtList.value?.takeIf { !(it[0].second[1] as TextArtFeedItem).isEdit } }
        assertFalse((viewing[1].second.single { it is fl3 } as fl3).d())
    }
}
