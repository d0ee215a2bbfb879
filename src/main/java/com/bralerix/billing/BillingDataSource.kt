/*
 * Wraps a BillingClient whose connection results, purchase updates and query callbacks feed
 * per-SKU state flows that callers observe. addSkus registers each SKU with its type, and once
 * setup reports OK, details for every registered SKU are queried and owned purchases are
 * refreshed. A buy runs through launchBillingFlow, then onPurchasesUpdated, then processPurchases,
 * which marks SKUs owned, consumes INAPP purchases or acknowledges the others, and emits progress
 * on skuBuyProcess. initBillingClient must run before any method that touches the lateinit
 * billingClient.
 */
package com.bralerix.billing

import android.app.Activity
import android.util.Base64
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Google Play Billing: product details, the purchase flow and the owned purchases. A purchase
 * counts only when Play reports it purchased and its signature verifies against the licence key.
 */
class BillingDataSource(private val config: BillingConfig) : PurchasesUpdatedListener, BillingClientStateListener {

    companion object {
        private const val TAG = "Billing/DataSource"
    }

    private lateinit var billingClient: BillingClient
    /**
     * Starts as disconnected and holds the last setup response code, or SERVICE_DISCONNECTED after
     * a disconnect or onDestroy.
     */
    private val billingState = MutableStateFlow(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
    /**
     * With extra buffer capacity, tryEmit succeeds without suspending while up to four values wait
     * for slow collectors; beyond that the value is lost. With no collectors, emitted values are
     * dropped.
     */
    private val skuBuyProcess = MutableSharedFlow<SkuBuyProcess>(extraBufferCapacity = 4)
    /**
     * Maps each SKU to its SkuType string in insertion order; a SKU added twice keeps the later
     * type.
     */
    private val skuTypes = LinkedHashMap<String, String>()
    /**
     * Holds one flow per SKU, created on first request through detailsFlow or purchasedFlow, so
     * observers can subscribe before any query returns.
     */
    private val skuDetails = HashMap<String, MutableStateFlow<SkuDetails?>>()
    private val purchased = HashMap<String, MutableStateFlow<Boolean>>()
    private val resultPurchases = HashMap<String, Purchase>()
    private val consumedPurchases = MutableSharedFlow<List<String>>(extraBufferCapacity = 4)
    private val newPurchases = MutableSharedFlow<List<String>>(extraBufferCapacity = 4)
    /**
     * True from a launched flow until onPurchasesUpdated; onResume skips refreshing while it is
     * set.
     */
    private var billingFlowInProcess = false

    fun initBillingClient() {
        billingClient = BillingClient.newBuilder(config.application)
            .setListener(this)
            .enablePendingPurchases()
            .build()
        // The connection result arrives in onBillingSetupFinished, and setListener(this) routes
        // buy results to onPurchasesUpdated.
        billingClient.startConnection(this)
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        if (DEBUG) Log.d(TAG, "onBillingSetupFinished: ${result.responseCode} ${result.debugMessage}")
        billingState.value = result.responseCode
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            // SKUs added before the client was ready are queried here, because addSkus queries
            // only when the client is ready.
            querySkuDetails(skuTypes.keys.toList())
            config.defaultScope.launch { refreshPurchases() }
        }
    }

    override fun onBillingServiceDisconnected() {
        billingState.value = BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
    }

    fun getBillingStateFlow(): Flow<Int> = billingState

    fun getSkuBuyProcessState(): Flow<SkuBuyProcess> = skuBuyProcess

    fun onCreate() {
        // Reconnects only when the client is not ready; billingClient must already have been
        // built.
        if (!isBillingReady()) billingClient.startConnection(this)
    }

    fun onResume() {
        // Skipped during a buy, which leaves the purchase result to onPurchasesUpdated.
        if (!billingFlowInProcess && isBillingReady()) {
            config.defaultScope.launch { refreshPurchases() }
        }
    }

    fun onStop() {
        if (DEBUG) Log.d(TAG, "onStop: billingFlowInProcess = $billingFlowInProcess")
    }

    fun onDestroy() {
        billingClient.endConnection()
        billingState.value = BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
    }

    fun isBillingReady(): Boolean = billingClient.isReady

    /**
     * Queries owned purchases once for each distinct SKU type, turning each callback into a
     * suspension. It returns false if any type's query fails, but the other types are still
     * processed, and nothing is cleared for the failed type.
     */
    suspend fun refreshPurchases(): Boolean {
        var ok = true
        for (type in skuTypes.values.toSet()) {
            val (result, purchases) = suspendCancellableCoroutine<Pair<BillingResult, List<Purchase>>> { cont ->
                billingClient.queryPurchasesAsync(type) { r, list -> cont.resume(r to list) }
            }
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                ok = false
                continue
            }
            skuTypes.filterValues { it == type }.keys.forEach { sku ->
                if (purchases.none { sku in it.skus }) {
                    purchasedFlow(sku).value = false
                    resultPurchases.remove(sku)
                }
            }
            // With fromFlow false, owned state is updated but no buy progress or new-purchase
            // event is emitted.
            processPurchases(purchases, false)
        }
        return ok
    }

    /**
     * filterNotNull skips the initial null, so this flow emits only once details have arrived.
     */
    fun getSkuDetails(sku: String): Flow<SkuDetails> = detailsFlow(sku).filterNotNull()

    fun getSkuDetailsForValue(sku: String): SkuDetails? = detailsFlow(sku).value

    fun getResultPurchase(sku: String): Purchase? = resultPurchases[sku]

    fun addSkus(skus: List<String>, skuType: String) {
        skus.forEach { skuTypes[it] = skuType }
        if (isBillingReady()) querySkuDetails(skus)
    }

    fun launchBillingFlow(activity: Activity, sku: String) {
        val details = detailsFlow(sku).value
        // Fails at once, without opening any buy UI, when the client is not connected or no
        // details for the SKU have arrived yet.
        if (!isBillingReady() || details == null) {
            if (DEBUG) Log.d(TAG, "launchBillingFlow: $sku has no details, billing state ${billingState.value}")
            skuBuyProcess.tryEmit(SkuBuyProcess.SKU_BUY_FAIL)
            return
        }
        billingFlowInProcess = true
        skuBuyProcess.tryEmit(SkuBuyProcess.SKU_BUY_START)
        val params = BillingFlowParams.newBuilder().setSkuDetails(details).build()
        val result = billingClient.launchBillingFlow(activity, params)
        // A non-OK launch means no buy UI was shown, so the flag is cleared and failure is
        // emitted; an OK launch leaves the outcome to onPurchasesUpdated.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            billingFlowInProcess = false
            skuBuyProcess.tryEmit(SkuBuyProcess.SKU_BUY_FAIL)
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        billingFlowInProcess = false
        when (result.responseCode) {
            BillingClient.BillingResponseCode.OK ->
                if (purchases.isNullOrEmpty()) {
                    skuBuyProcess.tryEmit(SkuBuyProcess.SKU_BUY_FAIL)
                } else {
                    processPurchases(purchases, true)
                }
            BillingClient.BillingResponseCode.USER_CANCELED -> skuBuyProcess.tryEmit(SkuBuyProcess.SKU_BUY_CANCEL)
            else -> skuBuyProcess.tryEmit(SkuBuyProcess.SKU_BUY_FAIL)
        }
    }

    fun getBillingFlowInProcess(): Boolean = billingFlowInProcess

    fun getProductPrice(sku: String): ProductPrice {
        // Until details arrive, ProductPrice.EMPTY is returned instead of a price with blank
        // fields.
        val details = detailsFlow(sku).value ?: return ProductPrice.EMPTY
        return ProductPrice(sku).apply {
            priceAmountMicros = details.priceAmountMicros
            price = details.price
            priceCurrencyCode = details.priceCurrencyCode
            originalPrice = details.originalPrice
            freeTrialPeriod = details.freeTrialPeriod
        }
    }

    fun isPurchased(sku: String): Flow<Boolean> = purchasedFlow(sku)

    fun canPurchase(sku: String): Flow<Boolean> =
        combine(detailsFlow(sku), purchasedFlow(sku)) { details, owned -> details != null && !owned }

    fun getConsumedPurchases(): SharedFlow<List<String>> = consumedPurchases

    fun getNewPurchases(): SharedFlow<List<String>> = newPurchases

    private fun detailsFlow(sku: String) = skuDetails.getOrPut(sku) { MutableStateFlow(null) }

    private fun purchasedFlow(sku: String) = purchased.getOrPut(sku) { MutableStateFlow(false) }

    private fun querySkuDetails(skus: List<String>) {
        // SKUs are grouped by type because one details request carries one type; SKUs that were
        // never registered fall under null and are skipped. On a failed request the details flows
        // stay null.
        skus.groupBy { skuTypes[it] }.forEach { (type, list) ->
            if (type == null) return@forEach
            val params = SkuDetailsParams.newBuilder().setSkusList(list).setType(type).build()
            billingClient.querySkuDetailsAsync(params) { result, detailsList ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    detailsList?.forEach { detailsFlow(it.sku).value = it }
                }
            }
        }
    }

    private fun processPurchases(purchases: List<Purchase>, fromFlow: Boolean) {
        val bought = ArrayList<String>()
        for (purchase in purchases) {
            // Only PURCHASED purchases whose signature verifies are counted; pending ones and
            // those that fail verification change no flow.
            val valid = purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
                isSignatureValid(purchase.originalJson, purchase.signature)
            if (!valid) {
                if (DEBUG) Log.d(TAG, "processPurchases: not counted ${purchase.skus}")
                continue
            }
            purchase.skus.forEach {
                resultPurchases[it] = purchase
                purchasedFlow(it).value = true
            }
            // If any of the purchase's SKUs is registered as INAPP, the whole purchase is
            // consumed; otherwise an unacknowledged purchase is acknowledged.
            if (purchase.skus.any { skuTypes[it] == BillingClient.SkuType.INAPP }) {
                consume(purchase)
            } else if (!purchase.isAcknowledged) {
                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                billingClient.acknowledgePurchase(params) { }
            }
            // Only purchases that come from the buy flow are reported as new.
            if (fromFlow) bought.addAll(purchase.skus)
        }
        // A refresh stops here. A buy reports success when at least one SKU counted and failure
        // otherwise, so a purchase that is still pending gives SKU_BUY_FAIL.
        if (!fromFlow) return
        if (bought.isEmpty()) {
            skuBuyProcess.tryEmit(SkuBuyProcess.SKU_BUY_FAIL)
        } else {
            newPurchases.tryEmit(bought)
            skuBuyProcess.tryEmit(SkuBuyProcess.SKU_BUY_SUCCESS)
        }
    }

    private fun consume(purchase: Purchase) {
        val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        billingClient.consumeAsync(params) { result, _ ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                // After a successful consume the SKUs read as not owned again, so they can be
                // bought again, and their names are emitted on consumedPurchases.
                purchase.skus.forEach { purchasedFlow(it).value = false }
                consumedPurchases.tryEmit(purchase.skus)
            }
        }
    }

    /** Verifies Play's signature of the purchase data with the app's licence key (RSA, SHA1). */
    private fun isSignatureValid(signedData: String, signature: String): Boolean {
        // With no licence key or no signature, every purchase is rejected; a malformed key or
        // signature throws, and the catch turns that into false.
        if (config.publicKey.isEmpty() || signature.isEmpty()) return false
        return try {
            val key = KeyFactory.getInstance("RSA")
                .generatePublic(X509EncodedKeySpec(Base64.decode(config.publicKey, Base64.DEFAULT)))
            Signature.getInstance("SHA1withRSA").run {
                initVerify(key)
                // The signature is checked over the UTF-8 bytes of the original JSON, exactly as
                // received.
                update(signedData.toByteArray())
                verify(Base64.decode(signature, Base64.DEFAULT))
            }
        } catch (e: Exception) {
            false
        }
    }
}
