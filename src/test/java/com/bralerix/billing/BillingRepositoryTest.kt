package com.bralerix.billing

import android.app.Activity
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.oh5
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BillingRepositoryTest {

    @Test
    fun purchaseAttemptLeavesTheUserNotVip() {
        ke.b().e(RuntimeEnvironment.getApplication())
        val repository = Billing.billingRepository
        val states = mutableListOf<SkuBuyProcess>()
        val job = CoroutineScope(Dispatchers.Unconfined).launch { repository.skuBuyProcessState.collect { states += it } }
        repository.addSkus(listOf("vip_monthly"), BillingClient.SkuType.SUBS)

        repository.buySku(Robolectric.buildActivity(Activity::class.java).setup().get(), "vip_monthly")
        shadowOf(Looper.getMainLooper()).idle()
        job.cancel()

        assertEquals(listOf(SkuBuyProcess.SKU_BUY_FAIL), states)
        assertFalse(oh5.k())
    }

    @Test
    fun purchaseWithoutAValidSignatureIsNotCounted() {
        val config = BillingConfig().apply {
            application = RuntimeEnvironment.getApplication()
            defaultScope = CoroutineScope(Dispatchers.Unconfined)
            publicKey = ""
        }
        val dataSource = BillingDataSource(config)
        val states = mutableListOf<SkuBuyProcess>()
        val job = CoroutineScope(Dispatchers.Unconfined).launch { dataSource.getSkuBuyProcessState().collect { states += it } }
        val json = """{"orderId":"1","packageName":"p","productId":"vip_monthly","purchaseState":0,"purchaseToken":"t","acknowledged":true}"""
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()

        dataSource.onPurchasesUpdated(ok, listOf(Purchase(json, "c2lnbmF0dXJl")))
        job.cancel()

        assertEquals(listOf(SkuBuyProcess.SKU_BUY_FAIL), states)
        assertFalse(runBlocking { dataSource.isPurchased("vip_monthly").first() })
    }
}
