/*
 * Thin facade over BillingDataSource that forwards purchase queries and buy requests to it and
 * exposes its state flows. Once registered as a lifecycle observer, it passes create, resume, stop
 * and destroy events to the data source. initBillingSdkClient reports a client setup failure as
 * false instead of throwing.
 */
package com.bralerix.billing

import android.app.Activity
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

class BillingRepository(private val billingDataSource: BillingDataSource) : LifecycleEventObserver {

    companion object {
        private const val TAG = "Billing/Repository"
    }

    /**
     * Catches any Throwable from client setup, logs it only when DEBUG is set, and returns false
     * so the caller can skip billing.
     */
    internal fun initBillingSdkClient(): Boolean {
        try {
            billingDataSource.initBillingClient()
            return true
        } catch (t: Throwable) {
            if (DEBUG) {
                Log.d(TAG, "initBillingSdkClient: t = ${t.message}")
            }
        }
        return false
    }

    /**
     * The getter asks the data source again on every read rather than caching a flow.
     */
    val billingState: Flow<Int>
        get() = billingDataSource.getBillingStateFlow()

    val skuBuyProcessState: Flow<SkuBuyProcess>
        get() = billingDataSource.getSkuBuyProcessState()

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (DEBUG) {
            Log.i(TAG, "onStateChanged: source = $source , event = $event")
        }
        // ON_START, ON_PAUSE and any other events fall into the empty branch and are ignored.
        when (event) {
            Lifecycle.Event.ON_CREATE -> billingDataSource.onCreate()
            Lifecycle.Event.ON_RESUME -> billingDataSource.onResume()
            Lifecycle.Event.ON_STOP -> billingDataSource.onStop()
            Lifecycle.Event.ON_DESTROY -> billingDataSource.onDestroy()
            else -> {}
        }
    }

    /**
     * Returns false without querying when the data source reports billing is not ready, so a false
     * result does not by itself mean the refresh ran.
     */
    suspend fun refreshPurchases(): Boolean {
        return if (billingDataSource.isBillingReady()) {
            billingDataSource.refreshPurchases()
        } else {
            false
        }
    }

    fun getSkuDetails(sku: String): Flow<SkuDetails> {
        return billingDataSource.getSkuDetails(sku)
    }

    /**
     * Synchronous counterpart of getSkuDetails, and its result may be null.
     */
    fun getSkuDetailsForValue(sku: String): SkuDetails? {
        return billingDataSource.getSkuDetailsForValue(sku)
    }

    fun getResultPurchase(sku: String): Purchase? {
        return billingDataSource.getResultPurchase(sku)
    }

    fun addSkus(skus: List<String>, skuType: String) {
        billingDataSource.addSkus(skus, skuType)
    }

    /**
     * The activity is passed through because the data source launches the billing flow from it.
     */
    fun buySku(activity: Activity, sku: String) {
        billingDataSource.launchBillingFlow(activity, sku)
    }

    fun isBillingFlowInProcess(): Boolean {
        return billingDataSource.getBillingFlowInProcess()
    }

    fun getProductPrice(sku: String): ProductPrice {
        return billingDataSource.getProductPrice(sku)
    }

    fun isSkuPurchased(sku: String): Flow<Boolean> {
        return billingDataSource.isPurchased(sku)
    }

    fun canPurchase(sku: String): Flow<Boolean> {
        return billingDataSource.canPurchase(sku)
    }

    fun consumedPurchases(): SharedFlow<List<String>> {
        return billingDataSource.getConsumedPurchases()
    }

    fun newPurchases(): SharedFlow<List<String>> {
        return billingDataSource.getNewPurchases()
    }
}
