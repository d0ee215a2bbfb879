/*
 * Checks that an icon's unlock state outlives the view model that changed it. Setup points the
 * data source's lazily built API service at a local content server through reflection, and
 * teardown puts the earlier service back. loadIcons attaches a round-icon pack to a view model and
 * pumps the main looper until its items arrive. The test unlocks the second icon in one view
 * model, then reloads through a fresh one.
 */
package com.bralerix.app.detail.icon

import android.os.Looper
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.data.model.icon.Icon
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import com.chartboost.heliumsdk.impl.f04
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.wk0
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
class IconsDetailViewModelTest {
    private lateinit var server: ContentServer

    /** The data source builds its API service once per process; point it at this test's server. */
    private val serviceLazy = DataSetRemoteDataSource::class.java.getDeclaredField("apiServiceLazy")
        .apply { isAccessible = true }.get(null)
    /**
     * Writing the lazy holder's _value field replaces its cached service, so later reads of
     * apiServiceLazy return the test's Retrofit service instead of building one.
     */
    private val serviceValue = serviceLazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }
    /**
     * Captured when the test instance is created, before setUp, so tearDown can restore it for
     * later tests in the same process.
     */
    private val previousService = serviceValue.get(serviceLazy)

    @Before
    fun setUp() {
        ke.b().e(RuntimeEnvironment.getApplication())
        server = ContentServer.start(0)
        // Retrofit only accepts a base URL that ends in a slash, so one is appended to the
        // server's URL.
        serviceValue.set(serviceLazy, Retrofit.Builder()
            .baseUrl(server.url() + "/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(f04.d())
            .build()
            .create(wk0::class.java))
    }

    @After
    fun tearDown() {
        serviceValue.set(serviceLazy, previousService)
        server.stop()
    }

    private fun loadIcons(viewModel: IconsDetailViewModel = IconsDetailViewModel()): List<Icon> {
        viewModel.attach(ThemePackItem("icon_round", "Round icons", null, Lock(1)))
        // The wait ends when items is non-null or after 10 seconds. On timeout, orEmpty turns the
        // null into an empty list, so the test fails on a list mismatch rather than on a null.
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.items.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Only Icon entries are kept; any other item types in the list are dropped.
        return viewModel.items.value.orEmpty().filterIsInstance<Icon>()
    }

    /** Free icons come unlocked, locked ones stay locked until unlocked, and that is kept. */
    @Test
    fun lockedIconStaysUnlockedOnceUnlocked() {
        val viewModel = IconsDetailViewModel()
        val icons = loadIcons(viewModel)
        assertEquals(listOf("ir_phone" to true, "ir_camera" to false), icons.map { it.key to it.unlocked })

        viewModel.unlockIcon(icons[1])

        // A fresh view model from the default argument shows that the unlock was stored outside
        // the view model that made it.
        assertEquals(listOf(true, true), loadIcons().map { it.unlocked })
    }
}
