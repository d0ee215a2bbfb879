/*
 * Points the app's backend at a local ContentServer through the "app.backend_url" system property.
 * It then checks that getAndUpdate for "coolFont_fonts" keeps returning the first good list after
 * the server is stopped. The finally block clears the property so later tests do not use a dead
 * address.
 */
package com.bralerix.app.data.model.cache

import android.app.Application
import contentserver.ContentServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoolFontCacheManagerTest {

    /** A background refresh that fails (the server is gone) keeps the last good category list. */
    @Test
    fun failedRefreshKeepsTheLastGoodCategories() = runBlocking {
        val server = ContentServer.start(0)
        System.setProperty("app.backend_url", server.url())
        try {
            val good = CoolFontCacheManager.INSTANCE.getAndUpdate("coolFont_fonts")
            assertTrue(good.isNotEmpty())
            server.stop()
            // Right after the stop, the call still returns the earlier list.
            assertEquals(good, CoolFontCacheManager.INSTANCE.getAndUpdate("coolFont_fonts"))
            // The two-second wait gives a background refresh time to fail before the list is read
            // again.
            Thread.sleep(2000)
            assertEquals(good, CoolFontCacheManager.INSTANCE.getAndUpdate("coolFont_fonts"))
        } finally {
            System.clearProperty("app.backend_url")
        }
    }
}
