/*
 * Feeds one purchase straight into BillingDataSource.onPurchasesUpdated and checks what the data
 * source reports for it. The data source's default scope and the state collector both run on
 * Dispatchers.Unconfined, which starts a coroutine in the calling thread. Because of that, the
 * collector is already listening when the update arrives. The update must produce exactly one
 * SKU_BUY_FAIL state, and isPurchased for the product must stay false.
 */
package com.bralerix.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BillingDataSourceTest {

    @Test
    fun purchaseWithoutAValidSignatureIsNotCounted() {
        val config = BillingConfig().apply {
            application = RuntimeEnvironment.getApplication()
            defaultScope = CoroutineScope(Dispatchers.Unconfined)
            publicKey = ""
        }
        val dataSource = BillingDataSource(config)
        val states = mutableListOf<SkuBuyProcess>()
        // The job is cancelled right after the update, so states holds only what that one call
        // emitted.
        val job = CoroutineScope(Dispatchers.Unconfined).launch { dataSource.getSkuBuyProcessState().collect { states += it } }
        // productId matches the sku later passed to isPurchased.
        val json = """{"orderId":"1","packageName":"p","productId":"vip_monthly","purchaseState":0,"purchaseToken":"t","acknowledged":true}"""
        // The result code is OK, so the failure comes from the purchase itself, not from a billing
        // error code.
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()

        dataSource.onPurchasesUpdated(ok, listOf(Purchase(json, "c2lnbmF0dXJl")))
        job.cancel()

        assertEquals(listOf(SkuBuyProcess.SKU_BUY_FAIL), states)
        assertFalse(runBlocking { dataSource.isPurchased("vip_monthly").first() })
    }
}
