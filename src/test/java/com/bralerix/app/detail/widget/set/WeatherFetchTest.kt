/*
 * Runs the widget weather fetch and the location-timeout fallback against a local content server.
 * Setup points RetrofitManager at the server and seeds qb6 with the coordinates both tests expect
 * back. The fetch functions are reached by reflection through callInternal and report through a
 * callback. awaitWeather waits for that callback while pumping the main looper.
 */
package com.bralerix.app.detail.widget.set

import android.content.Context
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.chartboost.heliumsdk.impl.RetrofitManager
import com.chartboost.heliumsdk.impl.f04
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.om4
import com.chartboost.heliumsdk.impl.qb6
import com.kk.widget.model.WeatherBean
import contentserver.ContentServer
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume

@RunWith(RobolectricTestRunner::class)
class WeatherFetchTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: ContentServer

    @Before
    fun setUp() {
        ke.b().e(context)
        server = ContentServer.start(0)
        RetrofitManager.initialize(f04.d(), server.url() + "/")
        // Nulling this value before seeding keeps a value left by an earlier test out of the
        // checks.
        qb6.a.h().value = null
        qb6.a.m(WeatherBean("12.34", "56.78"))
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** Runs the main looper until the callback has answered. */
    private fun awaitWeather(start: ((WeatherBean?) -> Unit) -> Unit): WeatherBean? {
        var answered = false
        var result: WeatherBean? = null
        start { result = it; answered = true }
        val deadline = System.currentTimeMillis() + 10_000
        // Pumps the main looper in 10 ms steps for up to 10 seconds. The assertion then fails with
        // its message on timeout, so a null result is returned only when the callback really
        // passed null.
        while (!answered && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("weather callback", answered)
        return result
    }

    /** The fetch functions are internal to the app module, so the test calls them by name. */
    private suspend fun callInternal(file: String, name: String, vararg args: Any?) {
        // first throws if no declared method has that name; the lookup goes by name alone, so
        // overloads are not told apart.
        val method = Class.forName("com.bralerix.app.detail.widget.set.$file").declaredMethods.first { it.name == name }
        // The current continuation goes in as the last argument, so the called function resumes
        // this caller when done, or its value is returned directly if it finished without
        // suspending.
        suspendCoroutineUninterceptedOrReturn<Any?> { cont -> method.invoke(null, *args, cont) }
    }

    private fun settings() = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    @Test
    fun fetchStoresTheServersAnswer() {
        // The fetch runs on its own thread, so the test thread stays free to idle the main looper
        // in awaitWeather.
        val bean = awaitWeather { callback -> thread { runBlocking { callInternal("FetchLocationWeatherKt", "fetchLocationWeather", callback) } } }

        assertNotNull(bean)
        assertEquals("12.34", bean!!.lat)
        assertEquals("56.78", bean.lon)
        // The callback's instance is expected to be the very one qb6.a.e() gives back, not an
        // equal copy.
        assertSame(bean, qb6.a.e())
        // A stored update time above 0 and a stored bean containing the seeded latitude show that
        // the answer was persisted to settings.
        assertTrue(settings().getLong("widget_weather_update_time", 0L) > 0L)
        assertTrue(settings().getString("widget_weather_bean", "")!!.contains("12.34"))
    }

    @OptIn(InternalCoroutinesApi::class)
    private object NoDelay : CoroutineDispatcher(), Delay {
        override fun dispatch(context: CoroutineContext, block: Runnable) = block.run()

        override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
            continuation.resume(Unit)
        }
    }

    @Test
    fun locationTimeoutFallsBackToStoredCoordinates() {
        val locationManager = context.getSystemService(LocationManager::class.java)
        val listener = LocationListener { }

        // Unlike the fetch test, this runs on the test thread; with NoDelay as context, delays
        // inside awaitLocationTimeout return immediately.
        val bean = awaitWeather { callback ->
            runBlocking(NoDelay) {
                callInternal("AwaitLocationTimeoutKt", "awaitLocationTimeout", om4(), locationManager, listener, callback)
            }
        }

        // The timeout flag is stored in settings, and the answer falls back to the coordinates
        // seeded in setUp.
        assertTrue(settings().getBoolean("location_lm_timeout", false))
        assertEquals("12.34", bean?.lat)
    }
}
