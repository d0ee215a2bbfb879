/*
 * Tests paging in Sticker2StoreTrendingFragment against a JDK HttpServer on loopback that serves
 * the trending endpoint. Every request's page number is logged in pages. Page 0 is answered with
 * 20 groups and next page 1, and any other page with 5 groups and -1. The test scrolls to the end
 * of each loaded page, then checks that the list stops at 25 items after exactly two requests.
 */
package com.bralerix.ui.fragment

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class Sticker2StoreTrendingFragmentTest {
    private lateinit var server: HttpServer
    /**
     * Synchronized because the server handler adds to it on a server thread while the test reads
     * it.
     */
    private val pages = Collections.synchronizedList(mutableListOf<Int>())

    /** A store backend on loopback: page 0 holds 20 groups, page 1 the last 5. */
    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/v1/sticker2/trending") { ex ->
            val page = Regex("page=(\\d+)").find(ex.requestURI.query)!!.groupValues[1].toInt()
            pages.add(page)
            // pageNum -1 marks the end, and no request should follow it.
            val (count, next) = if (page == 0) 20 to 1 else 5 to -1
            val groups = (0 until count).joinToString(",") { """{"key":"g$page-$it","name":"Group $it"}""" }
            val answer = """{"errorCode":0,"data":{"stickers":[$groups],"pageNum":$next}}""".toByteArray()
            ex.sendResponseHeaders(200, answer.size.toLong())
            ex.responseBody.use { it.write(answer) }
        }
        server.start()
        System.setProperty("app.backend_url", "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun stopServer() {
        System.clearProperty("app.backend_url")
        server.stop(0)
    }

    /**
     * Alternates a main-looper drain with a 20 ms sleep so that replies from background threads
     * get posted and run. It gives up after 10 seconds without failing, and the assertions that
     * follow catch a timeout.
     */
    private fun waitUntil(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPageUntilThereIsNoMore() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Sticker2StoreTrendingFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        waitUntil { fragment.adapter.normalItemCount == 20 }
        // Scrolling to the last loaded item, index 19, is what should request page 1.
        fragment.ultimateRecyclerView.scrollToPosition(19)
        waitUntil { fragment.adapter.normalItemCount == 25 }
        fragment.ultimateRecyclerView.scrollToPosition(24)
        // The check is always false, so this waits the full 10 seconds. That gives time for any
        // extra request to be recorded before the assertions.
        waitUntil { false.also { Thread.sleep(200) } }

        assertEquals(25, fragment.adapter.normalItemCount)
        // Exactly one request per page, and none after pageNum -1.
        assertEquals(listOf(0, 1), pages.toList())
    }
}
