package com.chartboost.heliumsdk.impl

import android.app.Application
import com.bralerix.app.ui.ContentServerRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataSetRemoteDataSourceTest {

    /** A section read page by page through the stand-in server, then a key it does not hold. */
    @Test
    fun pagesThroughSectionAndMissesUnknownKey() = runBlocking {
        val first = DataSetRemoteDataSource.getPageSectionData("kb_top", 0, 2)
        assertEquals(listOf("kb_blue", "kb_red"), first?.items?.map { it.key })

        val next = DataSetRemoteDataSource.getPageSectionData("kb_top", 2, 2)
        assertEquals(listOf("kb_green", "kb_night"), next?.items?.map { it.key })

        assertNull(DataSetRemoteDataSource.getPageSectionData("no_such_section", 0, 2))
    }

    /** Theme packs: the next offset comes from the server and unsupported widget types become 5. */
    @Test
    fun themePackPageCarriesOffsetAndRewritesWidgetTypes() = runBlocking {
        val page = DataSetRemoteDataSource.getThemePackData("pack_popular", 0, 1)
        assertEquals(1, page.offset)
        val item = page.sections!!.single().items!!.single()
        assertEquals("pack_popular", item.sectionItem?.key)
        assertEquals(listOf(1, 5), item.widgetContent?.widgetConfigs?.map { it.type })
        assertEquals(-1, DataSetRemoteDataSource.getThemePackData("pack_popular", 1, 1).offset)
    }

    /** A report is accepted for a resource the server holds and refused for one it does not. */
    @Test
    fun reportSucceedsOnlyForKnownResource() = runBlocking {
        assertEquals(true, DataSetRemoteDataSource.reportContent(0, "wp_lake", 1, "spam"))
        assertEquals(false, DataSetRemoteDataSource.reportContent(0, "no_such_wallpaper", 1, "spam"))
    }

    /** Kaomoji categories of one type; a type with no sections reads as -1 and an empty list. */
    @Test
    fun kaomojiCategoriesFilterByTypeAndMarkEmpty() = runBlocking {
        val (_, sections) = DataSetRemoteDataSource.getKaomojiCategoryDataList("kaomoji", 0, 2)
        assertEquals(listOf("textart_cats"), sections.map { it.key })
        assertEquals(-1 to emptyList<Any>(), DataSetRemoteDataSource.getKaomojiCategoryDataList("kaomoji", 0, 9))
    }

    companion object {
        @get:ClassRule
        @JvmStatic
        val contentServer = ContentServerRule()
    }
}
