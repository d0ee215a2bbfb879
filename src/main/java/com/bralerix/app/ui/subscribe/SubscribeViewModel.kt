/*
 * Builds and drives a subscription page: a header, the active subscription products with prices
 * fetched from billing, and a success marker once any subscription SKU is purchased. Setup starts
 * in init. initSubscribe publishes the cards and items, registers the SKUs and starts watching
 * purchase state, while observeSkuBuyProcessState turns buy-process states into hint events.
 * purchase records the current product and SKU, which the buy-state handler and sendTransaction
 * read later. So the success reporting only has data when purchase ran before the success state
 * arrives.
 */
package com.bralerix.app.ui.subscribe

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.chartboost.heliumsdk.impl.a86
import kotlinx.coroutines.Dispatchers
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.r85
import com.chartboost.heliumsdk.impl.sh5
import com.chartboost.heliumsdk.impl.Event
import com.chartboost.heliumsdk.impl.zq3
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.subscribe.ProductConfig
import com.bralerix.app.data.model.subscribe.SubscribeCard
import com.bralerix.app.data.model.subscribe.SubscribeHeader
import com.bralerix.app.data.model.subscribe.SubscribeSuccessFul
import com.bralerix.app.track.TrackSpec
import com.bralerix.billing.Billing
import com.bralerix.billing.BillingRepository
import com.bralerix.billing.SkuBuyProcess
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SubscribeViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Assigned in init from the shared Billing object and used by every billing call here.
     */
    val billingRepository: BillingRepository


    private val _cardListEvent = MutableLiveData<List<SubscribeCard>>()
    val cardListEvent: LiveData<List<SubscribeCard>> = _cardListEvent

    private val _items = MutableLiveData<List<Item>>()
    val items: LiveData<List<Item>> = _items

    private val _subscribed = MutableLiveData<Boolean>()
    val subscribed: LiveData<Boolean> = _subscribed

    private val _subscribeHintEvent = MutableLiveData<Event<Int>>()
    /**
     * Public view of _subscribeHintEvent, carrying string resource ids for fail, success and
     * network-error messages.
     */
    val subscribeToastEvent: LiveData<Event<Int>> = _subscribeHintEvent

    var trackSpec: TrackSpec? = null
    private var currentProduct: ProductConfig? = null
    /**
     * Empty means no purchase has been started (or the model was cleared), and sendTransaction
     * then does nothing.
     */
    private var currentBuySku = ""

    /**
     * The repository must be assigned first, because both calls below read billingRepository
     * straight away.
     */
    init {
        billingRepository = Billing.billingRepository
        initSubscribe()
        observeSkuBuyProcessState()
    }

    /**
     * Removing any existing header first keeps exactly one header, always at index 0, even if this
     * runs on a list that already has one.
     */
    private fun addSubscribeHeader(currentItems: ArrayList<Item>) {
        currentItems.removeAll { it is SubscribeHeader }
        // 首位添加订阅页头部
        currentItems.add(0, SubscribeHeader())
    }

    /**
     * Collected in viewModelScope, so observation stops when the model is cleared. Fail and cancel
     * post the same message, and any other state is ignored.
     */
    private fun observeSkuBuyProcessState() {
        billingRepository.skuBuyProcessState.onEach {
            when (it) {
                SkuBuyProcess.SKU_BUY_START -> {
                    sh5.e(trackSpec, currentProduct)
                }
                SkuBuyProcess.SKU_BUY_FAIL -> {
                    _subscribeHintEvent.value = Event(R.string.subscribe_fail)
                    sh5.c(trackSpec, currentProduct)
                }
                SkuBuyProcess.SKU_BUY_CANCEL -> {
                    _subscribeHintEvent.value = Event(R.string.subscribe_fail)
                    sh5.c(trackSpec, currentProduct)
                }
                SkuBuyProcess.SKU_BUY_SUCCESS -> {
                    _subscribeHintEvent.value = Event(R.string.subscribe_success)
                    oh5.n()
                    sh5.f(trackSpec, currentProduct)
                    sendTransaction()
                }
                else -> {}
            }
        }.launchIn(viewModelScope)
    }


    /**
     * The source is only written when a trackSpec is given and its pageName is null or empty; a
     * null trackSpec leaves nothing to fill.
     */
    fun attach(source: String, trackSpec: TrackSpec?) {
        this.trackSpec = trackSpec
        if (this.trackSpec?.pageName.isNullOrEmpty()) {
            this.trackSpec?.pageName = source
        }
    }

    /**
     * Returns quietly unless a SKU was recorded by purchase and the repository has both its
     * details and its purchase result.
     */
    private fun sendTransaction() {
        if (currentBuySku.isEmpty()) return
        val skuDetails = billingRepository.getSkuDetailsForValue(currentBuySku) ?: return
        val purchase = billingRepository.getResultPurchase(currentBuySku) ?: return
        r85.g(skuDetails, purchase)
    }

    override fun onCleared() {
        super.onCleared()
        currentBuySku = ""
    }

    /**
     * When the network check fails, only the hint is posted. Product and SKU stay unrecorded and
     * no buy starts. They are stored before buySku so buy-state callbacks can see them.
     */
    fun purchase(activity: Activity, product: ProductConfig) {
        val networkState = zq3.a.a(activity.applicationContext)
        if (!networkState) {
            _subscribeHintEvent.value = Event(R.string.network_error)
            return
        }
        currentProduct = product
        currentBuySku = product.sku
        billingRepository.buySku(activity, product.sku)
    }

    /**
     * When subscribed, the products are dropped. For example, [Header, P1, P2] becomes [Header,
     * SubscribeSuccessFul]. When not subscribed, the current list is kept minus any success item.
     * Returns if no list was published yet.
     */
    private fun showSuccessItem(subscribed: Boolean) {
        val currentItems = _items.value ?: return
        val itemList = mutableListOf<Item>()
        if (subscribed) {
            val headers = currentItems.filterIsInstance<SubscribeHeader>()
            if (headers.isNotEmpty()) {
                itemList.addAll(headers)
            }
            itemList.add(SubscribeSuccessFul())
        } else {
            itemList.addAll(currentItems)
            itemList.removeAll { it is SubscribeSuccessFul }
        }
        _items.value = itemList
    }

    /**
     * Eight cards with ids 0 to 7, built on the Default dispatcher.
     */
    private suspend fun getSubscribeCards(): List<SubscribeCard> = withContext(Dispatchers.Default) {
        mutableListOf(
            SubscribeCard(0, a86.c(this@SubscribeViewModel, R.drawable.img_vip_card_1)),
            SubscribeCard(1, a86.c(this@SubscribeViewModel, R.drawable.img_vip_card_2)),
            SubscribeCard(2, a86.c(this@SubscribeViewModel, R.drawable.img_vip_card_3)),
            SubscribeCard(3, a86.c(this@SubscribeViewModel, R.drawable.img_vip_card_4)),
            SubscribeCard(4, a86.c(this@SubscribeViewModel, R.drawable.img_vip_card_5)),
            SubscribeCard(5, a86.c(this@SubscribeViewModel, R.drawable.img_vip_card_6)),
            SubscribeCard(6, a86.c(this@SubscribeViewModel, R.drawable.img_vip_card_7)),
            SubscribeCard(7, a86.c(this@SubscribeViewModel, R.drawable.img_vip_card_8)))
    }

    private fun initSubscribe() {
        viewModelScope.launch {
            _cardListEvent.value = getSubscribeCards()
            val currentItem = mutableListOf<Item>()
            // The cast holds because mutableListOf yields an ArrayList on the JVM.
            addSubscribeHeader(currentItem as ArrayList<Item>)
            val config = oh5.f()
            val enableList = mutableListOf<ProductConfig>()
            // Only active products are shown, but all configured SKUs are registered and watched
            // below.
            config.subs.forEach { product ->
                if (product.isActive) {
                    enableList.add(product)
                }
            }
            selectProduct(enableList)
            currentItem.addAll(enableList)
            _items.value = currentItem
            val skuList = config.subs.map {
                it.sku
            }
            billingRepository.addSkus(skuList, BillingClient.SkuType.SUBS)
            // 更新本地价格信息
            updatePrices(enableList)
            // 更新订阅状态
            updateSubscriptionStatus(config.subs)
            //上报产品
            sh5.d(
                trackSpec,
                items.value?.filterIsInstance<ProductConfig>()?.map { Pair(it.sku, it.price) }
                    ?: emptyList()
            )
        }
    }

    /**
     * Marks only the first product. A null or empty list is a no-op, and the flags of other
     * products are left as they are.
     */
    private fun selectProduct(enableList: MutableList<ProductConfig>?) {
        enableList?.getOrNull(0)?.isSelect = true
    }

    /**
     * combine emits again whenever any SKU flow emits, giving true if at least one SKU reports
     * purchased.
     */
    private fun updateSubscriptionStatus(subs: List<ProductConfig>) {
        // subscribed as soon as any of the skus is purchased
        combine(subs.map { billingRepository.isSkuPurchased(it.sku) }) { it.contains(true) }
            .onEach {
                _subscribed.value = it
                showSuccessItem(it)
                //更新本地PRO缓存状态
                oh5.q(it)
            }.launchIn(viewModelScope)
    }

    /**
     * Each product is copied with the fetched price, and then gets its periodDays set. The list is
     * rebuilt as the headers plus the updated products, so any other item type in it is dropped,
     * and the first product is selected again.
     */
    private fun updatePrices(enableList: MutableList<ProductConfig>) {
        val updateEnableList = mutableListOf<ProductConfig>()
        enableList.map {
            val skuWithPrice = billingRepository.getProductPrice(it.sku)
            val productPrice = it.copy(price = skuWithPrice.price)
            productPrice.periodDays = skuWithPrice.periodDay
            updateEnableList.add(productPrice)
        }
        val currentItems = items.value ?: return
        val itemList = mutableListOf<Item>()
        val headers = currentItems.filterIsInstance<SubscribeHeader>()
        if (headers.isNotEmpty()) {
            itemList.addAll(headers)
        }
        selectProduct(updateEnableList)
        itemList.addAll(updateEnableList)
        _items.value = itemList
    }

    /**
     * Results are not returned here; they come back through the isSkuPurchased flows watched in
     * updateSubscriptionStatus.
     */
    fun refreshPurchases() {
        viewModelScope.launch {
            billingRepository.refreshPurchases()
        }
    }

    companion object {
        private const val TAG = "SubscribeViewModel"
    }

}
