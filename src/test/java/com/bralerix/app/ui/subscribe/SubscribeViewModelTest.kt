/*
 * Builds SubscribeViewModel directly on the test application and checks its item list, card list
 * and failed purchase. items is read once await returns it non-null: the header comes first, then
 * the ProductConfig entries in order. purchase is called with a plain Activity from Robolectric.
 * The test then waits for subscribeToastEvent and checks that subscribed is not true and that
 * oh5.k() is false.
 */
package com.bralerix.app.ui.subscribe

import com.bralerix.app.ui.await
import android.app.Activity
import android.app.Application
import android.os.Looper
import com.bralerix.app.data.model.subscribe.ProductConfig
import com.bralerix.app.data.model.subscribe.SubscribeHeader
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.oh5
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SubscribeViewModelTest {

    /**
     * Every await in this class passes 5000 as the shared helper's first argument.
     */
    private fun <T> await(read: () -> T?): T = await(5000, read)

    /** The configured products are listed under the header, the first selected; buying without Play fails and leaves the user not VIP. */
    @Test
    fun listsProductsAndPurchaseLeavesUserNotVip() {
        val app = RuntimeEnvironment.getApplication()
        ke.b().e(app)
        val viewModel = SubscribeViewModel(app)

        val items = await { viewModel.items.value }
        assertTrue(items.first() is SubscribeHeader)
        val products = items.filterIsInstance<ProductConfig>()
        assertEquals(listOf("vip_monthly", "vip_yearly"), products.map { it.sku })
        // Selection follows list order: the first product is selected, the second not.
        assertEquals(listOf(true, false), products.map { it.isSelect })
        // Read without waiting, so cardListEvent must already be set by the time items arrives; it
        // must hold eight entries.
        assertEquals(8, viewModel.cardListEvent.value!!.size)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        viewModel.purchase(activity, products.first())
        // The toast event's b() value must equal R.string.subscribe_fail.
        assertEquals(R.string.subscribe_fail, await { viewModel.subscribeToastEvent.value }.b())
        assertFalse(oh5.k())
        // subscribed may be null or false here; only true fails the check.
        assertFalse(viewModel.subscribed.value == true)
    }
}
