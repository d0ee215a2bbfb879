package com.bralerix.app.ui

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [read] gives a value, failing after [timeoutMs]. */
fun <T> await(timeoutMs: Long = 10000, read: () -> T?): T {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        read()?.let { return it }
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

/** Starts the stand-in content server for a test class and points the app at it. */
class ContentServerRule : org.junit.rules.ExternalResource() {
    lateinit var server: contentserver.ContentServer

    override fun before() {
        server = contentserver.ContentServer.start(0)
        System.setProperty("app.backend_url", server.url())
    }

    override fun after() {
        server.stop()
        System.clearProperty("app.backend_url")
    }
}
