/*
 * Checks that ReportDialogFragment posts the chosen reason to the backend and then shows the
 * report_item_toast text. Before each test, an HttpServer on loopback with a system-chosen port
 * answers /v1/report and keeps the parsed JSON body. The data source's lazily built API service is
 * swapped by reflection for a Retrofit service aimed at that server. After the test the earlier
 * service is put back and the server stopped. The test picks the third reason, taps the report
 * button, waits for a toast and checks each field of the recorded body.
 */
package com.bralerix.app.report

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import com.chartboost.heliumsdk.impl.f04
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.wk0
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class ReportDialogFragmentTest {
    /**
     * Created in startServer and stopped in stopServer, so each test gets its own server and port.
     */
    private lateinit var server: HttpServer
    /**
     * Written on the server's handler thread and read on the test thread once a toast appears; it
     * stays null if no request arrived, which assertNotNull then reports.
     */
    private var received: JsonObject? = null

    /** A backend on loopback that records the report it is sent and accepts it. */
    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port; the backlog of 0 leaves the system default in
        // place.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/v1/report") { ex ->
            received = JsonParser.parseString(ex.requestBody.reader().readText()).asJsonObject
            // Replies with errorCode 0 and an empty data object. The exact byte length is sent as
            // the content length before the body is written.
            val answer = """{"errorCode":0,"data":{}}""".toByteArray()
            ex.sendResponseHeaders(200, answer.size.toLong())
            ex.responseBody.use { it.write(answer) }
        }
        server.start()
        // Writes the Retrofit service straight into the lazy holder's cached value, so the next
        // read of the service returns it instead of building one.
        serviceValue.set(serviceLazy, Retrofit.Builder()
            .baseUrl("http://127.0.0.1:${server.address.port}/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(f04.d())
            .build()
            .create(wk0::class.java))
    }

    @After
    fun stopServer() {
        // Restores the value that the holder had when this test instance was built, then stops the
        // server.
        serviceValue.set(serviceLazy, previousService)
        server.stop(0)
    }

    /**
     * The data source builds its API service once per process; the test points that service at its
     * own server for its run and puts the earlier one back afterwards.
     */
    private val serviceLazy = DataSetRemoteDataSource::class.java.getDeclaredField("apiServiceLazy")
        .apply { isAccessible = true }.get(null)
    private val serviceValue = serviceLazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }
    private val previousService = serviceValue.get(serviceLazy)

    @Test
    fun sendsTheChosenReasonToTheServer() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ke.b().e(activity)
        val dialog = ReportDialogFragment.newInstance(ReportDialogFragment.RESOURCE_TYPE_CHARGE_PACK, "pack_key")
        dialog.show(activity.supportFragmentManager, "report")
        shadowOf(Looper.getMainLooper()).idle()

        val root = dialog.requireView()
        val list = root.findViewById<RecyclerView>(R.id.recyclerList)!!
        // The raw numbers act as measure specs in unspecified mode with these sizes. Layout then
        // places the list at 1080 by 2000 so that a row exists at position 2.
        list.measure(1080, 2000)
        list.layout(0, 0, 1080, 2000)
        // Position 2 picks the third reason, so the body must carry report_item_list[2] as
        // reportReason and 2 as type.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // The rows hold a tvReport too; the report button sits beside the loading bar.
        (root.findViewById<View>(R.id.loadingBar)!!.parent as ViewGroup).findViewById<TextView>(R.id.tvReport)!!.performClick()

        val deadline = System.currentTimeMillis() + 10_000
        // Stops as soon as any toast exists, or after 10 seconds; the assertions below report a
        // timeout.
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        val reasons = activity.resources.getStringArray(R.array.report_item_list)
        val body = received
        assertNotNull(body)
        assertEquals(reasons[2], body!!.get("reportReason").asString)
        assertEquals(2, body.get("type").asInt)
        assertEquals("pack_key", body.get("resourceKey").asString)
        assertEquals(ReportDialogFragment.RESOURCE_TYPE_CHARGE_PACK, body.get("resourceType").asInt)
        assertEquals(activity.getString(R.string.report_item_toast), ShadowToast.getTextOfLatestToast())
    }
}
