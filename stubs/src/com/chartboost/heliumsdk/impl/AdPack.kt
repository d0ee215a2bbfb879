// Stand-in for the maker's ad pack (com.kk.adpack, not served by any registry): config store,
// ad-source registry, loaders and the slot types m3/k71/iw1/j71 with their listeners g4/td1.
// Each slot loads its first configured AdUnit at once; rewarded units and banners go through the
// TopOn stand-ins (TopOnRewardedAd, TopOnBannerLoader), the other formats show a plain placeholder.
package com.chartboost.heliumsdk.impl

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.collection.ArrayMap
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.applovin.mediation.MaxAd
import com.google.android.gms.ads.AdValue
import com.google.gson.Gson
import com.kk.adpack.config.AdConfig
import com.kk.adpack.config.AdUnit
import com.kk.adpack.max.model.MaxAdResult
import java.util.concurrent.CopyOnWriteArrayList

object AdFormat {
    const val INTERSTITIAL = 1
    const val REWARDED = 2
    const val NATIVE = 3
    const val BANNER = 4
    const val APP_OPEN = 5
}

fun interface InitCompleteListener {
    fun onComplete()
}

enum class AdInspectorTarget { DEFAULT }

object AdLifecycleHelper {
    fun open(target: AdInspectorTarget, activity: Activity) {
        Logger.log { "ad inspector $target has nothing to inspect: every ad is a local placeholder" }
    }
}

data class ConfigChangeEvent(val isDebug: Boolean)

object Logger {
    private var enabled = false
    val instance: Logger get() = this

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun log(message: () -> String) {
        if (enabled) Log.d("AdPack", message())
    }
}

object DebugLog {
    val logger: Logger get() = Logger

    fun log(tag: String, msg: String) {
        Logger.log { "$tag: $msg" }
    }
}

object AdConfigParser {
    fun parse(gson: Gson, json: String?): AdConfig? {
        if (json.isNullOrBlank()) return null
        return try {
            gson.fromJson(json, AdConfig::class.java)
        } catch (e: Exception) {
            Logger.log { "AdConfigParser: ${e.message}" }
            null
        }
    }
}

object RemoteAdConfigLoader {
    /** There is no remote config service here, so no remote ad config ever arrives. */
    suspend fun load(): AdConfig? = null
}

object AdConfigStore {
    @Volatile
    private var config: AdConfig? = null
    private var sources: List<Any> = emptyList()

    fun postChange(event: ConfigChangeEvent) {
        Logger.setEnabled(event.isDebug)
    }

    fun getConfigVersion(): Int = config?.version ?: 0

    private val pending = ArrayList<() -> Unit>()

    fun setConfig(config: AdConfig) {
        this.config = config
        val ready = synchronized(pending) { pending.toList().also { pending.clear() } }
        ready.forEach { it() }
    }

    fun updateConfig(config: AdConfig) = setConfig(config)

    /** Runs block once a config is set: loads asked for during SDK start-up wait for it. */
    internal fun whenReady(block: () -> Unit) {
        synchronized(pending) {
            if (config == null) {
                pending += block
                return
            }
        }
        block()
    }

    fun setAdSources(sources: List<Any>) {
        this.sources = sources
    }

    fun units(oid: String): List<AdUnit> = config?.units(oid).orEmpty()

    internal fun topOnListener(): TopOnAdListener? =
        sources.filterIsInstance<TopOnSourceHolder>().firstOrNull()?.group?.listener
}

interface AdSource
interface MaxAdSource

fun interface AdSourceLookup {
    fun get(oid: String): AdSource?
}

fun interface MaxAdSourceLookup {
    fun get(oid: String): MaxAdSource?
}

object AdSourceRegistry {
    fun admobSources(): Map<String, AdSource> = emptyMap()
    fun maxSources(): Map<String, MaxAdSource> = emptyMap()
}

class AdSourceGroup(
    val sources: Map<String, AdSource>,
    val lookup: AdSourceLookup,
    val onPaid: (String, AdValue, Any, String, String?) -> Unit
)

class AdMobAdSource(val group: AdSourceGroup)

class MaxSourceGroup(
    val sources: Map<String, MaxAdSource>,
    val lookup: MaxAdSourceLookup,
    val onPaid: (String, MaxAd) -> Unit
)

class MaxSourceHolder(val group: MaxSourceGroup)

class TopOnSource(val adUnit: AdUnit)

fun interface TopOnAdListener {
    fun onAdInfo(oid: String, info: ATAdInfo?)
}

class TopOnSourceGroup(val sources: ArrayMap<String, TopOnSource>, val listener: TopOnAdListener)

class TopOnSourceHolder(val group: TopOnSourceGroup)

object AdLogger {
    fun logTopOn(oid: String, info: ATAdInfo?) = Logger.log { "TopOn impression $oid $info" }
    fun logRevenue(value: AdValue, adUnitId: String, adFormat: String?) =
        Logger.log { "revenue $value $adUnitId $adFormat" }
    fun logMaxAd(result: MaxAdResult) = Logger.log { "MAX $result" }
}

object AdAnalytics {
    fun recordTopOnAd(oid: String, info: ATAdInfo?) = Log.i("AdAnalytics", "ad_show $oid $info")
    fun recordMaxResult(result: MaxAdResult) = Log.i("AdAnalytics", "ad_show ${result.adUnitId}")
}

object AdEventHub {
    fun reportTopOnAd(oid: String, info: ATAdInfo?) = Logger.log { "event ad_impression $oid" }
    fun reportTopOnResult(info: ATAdInfo?) = Logger.log { "event topon_result $info" }
    fun reportRevenue(oid: String, value: AdValue, adUnitId: String, adFormat: String?) =
        Logger.log { "event ad_revenue $oid $value" }
    fun reportRevenueValue(value: AdValue) = Logger.log { "event revenue_value $value" }
    fun reportMaxAd(oid: String, result: MaxAdResult) = Logger.log { "event max_ad $oid" }
    fun reportMaxResult(result: MaxAdResult) = Logger.log { "event max_result $result" }
}

object AdTracker {
    fun trackAdShow(oid: String, info: ATAdInfo?) {
        AdConfigStore.topOnListener()?.onAdInfo(oid, info)
    }
}

class ImpressionReporter {
    fun report(oid: String, info: ATAdInfo?) {
        AdConfigStore.topOnListener()?.onAdInfo(oid, info)
    }

    companion object {
        val instance = ImpressionReporter()
    }
}

interface AdUnitListener {
    fun onLoaded(data: BannerAdData)
    fun onFailed(message: String)
}

data class BannerAdData(val view: ATBannerView, val oid: String, val adUnit: AdUnit)

abstract class AdLoader(val oid: String, val adUnit: AdUnit, private val listener: AdUnitListener) {
    val placementId: String get() = adUnit.value
    val scenario: String get() = adUnit.scenarioId

    open fun load(activity: Activity) {
        Logger.log { "AdLoader: load $oid $adUnit" }
    }

    fun notifySuccess(data: BannerAdData) = listener.onLoaded(data)

    fun notifyFailed(message: String) = listener.onFailed(message)
}

interface RewardedAdCallback {
    fun onAdShowed()
    fun onReward()
    fun onAdClosed()
    fun onAdFailedToShow(message: String)
}

abstract class BaseRewardedAd(val ad: Any, val oid: String, val adUnit: AdUnit) {
    abstract fun show(activity: Activity, callback: RewardedAdCallback)
}

/** Ad listener; every callback carries the slot id (oid). */
interface g4 {
    /** loaded */
    fun r(oid: String) {}
    fun onAdLoadError(oid: String, errorMsg: String) {}
    /** shown */
    fun w(oid: String) {}
    /** failed to show */
    fun x(oid: String, errorMsg: String) {}
    /** clicked */
    fun q(oid: String) {}
    /** rewarded */
    fun l(oid: String) {}
    /** closed */
    fun n(oid: String) {}
}

/** Listener that remembers whether the last shown ad granted its reward: a(). */
abstract class td1 : g4 {
    private var rewarded = false

    fun a(): Boolean = rewarded

    override fun w(oid: String) {
        rewarded = false
    }

    override fun l(oid: String) {
        rewarded = true
    }
}

/** A loaded native ad; f renders it into a container. */
class j71(val oid: String) {
    fun f(container: ViewGroup) {
        container.removeAllViews()
        container.addView(placeholderView(container.context, "Ad"))
        container.visibility = View.VISIBLE
    }
}

private fun placeholderView(context: Context, text: String): View = TextView(context).apply {
    this.text = text
    gravity = Gravity.CENTER
    setTextColor(Color.DKGRAY)
    setBackgroundColor(Color.LTGRAY)
    minHeight = (context.resources.displayMetrics.density * 56).toInt()
}

/** An ad slot: loads the units configured for its oid and tells its listeners. */
abstract class m3(val oid: String) {
    private val listeners = CopyOnWriteArrayList<g4>()
    private val handler = Handler(Looper.getMainLooper())
    private var loading = false
    protected var loaded: Any? = null

    fun a(listener: g4) {
        if (listener !in listeners) listeners.add(listener)
    }

    fun g(listener: g4) {
        listeners.remove(listener)
    }

    /** True while a loaded ad waits to be shown. */
    fun c(): Boolean = loaded != null

    /** Takes the loaded native ad, if this slot holds one. */
    fun h(): j71? = (loaded as? j71)?.also { loaded = null }

    @JvmOverloads
    fun f(activity: Activity, listener: g4? = null) {
        listener?.let { a(it) }
        if (loaded != null) {
            handler.post { dispatch { it.r(oid) } }
            return
        }
        if (loading) return
        loading = true
        AdConfigStore.whenReady { load(activity) }
    }

    private fun load(activity: Activity) {
        val unit = AdConfigStore.units(oid).firstOrNull()
        if (unit == null) {
            handler.post { onAdFailed("no ad unit for $oid") }
            return
        }
        when (unit.format) {
            AdFormat.REWARDED -> loadRewarded(activity, unit)
            AdFormat.BANNER -> TopOnBannerLoader(oid, unit, object : AdUnitListener {
                override fun onLoaded(data: BannerAdData) = onAdLoaded(data)
                override fun onFailed(message: String) = onAdFailed(message)
            }).load(activity)
            AdFormat.NATIVE -> handler.post { onAdLoaded(j71(oid)) }
            else -> handler.post { onAdLoaded(unit) }
        }
    }

    private fun loadRewarded(activity: Activity, unit: AdUnit) {
        val ad = ATRewardVideoAd(activity, unit.value)
        ad.setAdListener(object : ATRewardVideoListener {
            override fun onRewardedVideoAdLoaded() = onAdLoaded(TopOnRewardedAd(ad, oid, unit))
            override fun onRewardedVideoAdFailed(error: AdError?) = onAdFailed(error?.platformMSG.orEmpty())
            override fun onRewardedVideoAdPlayStart(info: ATAdInfo?) {}
            override fun onRewardedVideoAdPlayEnd(info: ATAdInfo?) {}
            override fun onRewardedVideoAdPlayFailed(error: AdError?, info: ATAdInfo?) {}
            override fun onRewardedVideoAdClosed(info: ATAdInfo?) {}
            override fun onReward(info: ATAdInfo?) {}
            override fun onRewardedVideoAdPlayClicked(info: ATAdInfo?) {}
        })
        ad.load()
    }

    private fun onAdLoaded(ad: Any) {
        loading = false
        loaded = ad
        dispatch { it.r(oid) }
    }

    private fun onAdFailed(message: String) {
        loading = false
        dispatch { it.onAdLoadError(oid, message) }
    }

    protected fun dispatch(event: (g4) -> Unit) {
        listeners.forEach(event)
    }
}

/** A full-screen slot: interstitial, app-open or rewarded video. */
abstract class iw1(oid: String) : m3(oid) {

    /** Shows the loaded ad; false when none is loaded. */
    fun h(activity: Activity): Boolean {
        if (activity.isDestroyed) return false
        val ad = loaded ?: return false
        loaded = null
        if (ad is BaseRewardedAd) {
            ad.show(activity, object : RewardedAdCallback {
                override fun onAdShowed() = dispatch { it.w(oid) }
                override fun onReward() = dispatch { it.l(oid) }
                override fun onAdClosed() = dispatch { it.n(oid) }
                override fun onAdFailedToShow(message: String) = dispatch { it.x(oid, message) }
            })
            return true
        }
        val dialog = Dialog(activity)
        dialog.setContentView(placeholderView(activity, "Ad"))
        dialog.setOnDismissListener { dispatch { it.n(oid) } }
        dialog.show()
        dispatch { it.w(oid) }
        return true
    }
}

/** A slot shown inside a container: banner or native. */
abstract class k71(oid: String) : m3(oid) {

    @JvmOverloads
    fun j(container: ViewGroup, activity: Activity, refill: Boolean = true) {
        val ad = loaded
        if (ad == null) {
            f(activity, object : g4 {
                override fun r(oid: String) {
                    g(this)
                    if (!activity.isFinishing) j(container, activity, refill)
                }

                override fun onAdLoadError(oid: String, errorMsg: String) {
                    g(this)
                }
            })
            return
        }
        loaded = null
        when (ad) {
            is BannerAdData -> {
                (ad.view.parent as? ViewGroup)?.removeView(ad.view)
                container.removeAllViews()
                container.addView(ad.view)
                container.visibility = View.VISIBLE
            }
            is j71 -> ad.f(container)
        }
        dispatch { it.w(oid) }
        if (refill) f(activity)
    }

    fun i(container: ViewGroup, activity: Activity, refill: Boolean) = j(container, activity, refill)
}

/** Named ad-slot key (base of the single-slot keys such as CfBoBaSingleton). */
abstract class NamedKey(oid: String) : k71(oid)

/** Clears an ad container. */
object z3 {
    fun a(container: ViewGroup) {
        container.removeAllViews()
    }
}
