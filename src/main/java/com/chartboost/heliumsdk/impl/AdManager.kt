/*
 * Starts the AdMob, AppLovin MAX and TopOn ad SDKs once per process and tells registered
 * listeners, a single time and on the main thread, when all three report done. initSdk runs in a
 * main-thread coroutine: it settles debug mode, starts the SDKs on an IO thread, then chooses an
 * ad config (remote or bundled, by version), registers the three ad sources and stores the config
 * in AdConfigStore. After registerRemoteListener, remote config events reload the config and
 * replace the stored one only when its version is higher. If AdMob or AppLovin init throws, its
 * flag is still set, so waiting listeners are not blocked forever.
 */
package com.chartboost.heliumsdk.impl

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.collection.ArrayMap
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATSDK
import com.applovin.mediation.MaxAd
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.kk.adpack.config.AdConfig
import com.kk.adpack.max.model.MaxAdResult
import com.bralerix.app.consts.PageStyleConfig
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AdManager {

    /**
     * Lets initSdk launch its coroutine at most once; later calls only log an error.
     */
    private val sdkInitStarted = AtomicBoolean(false)
    private val admobInitialized = AtomicBoolean(false)
    private val applovinInitialized = AtomicBoolean(false)
    private val topOnInitialized = AtomicBoolean(false)
    /**
     * Several SDK completions can each see all three flags set; this flag lets only the first of
     * them notify listeners.
     */
    private val sdkInitNotified = AtomicBoolean(false)
    /**
     * The flags are only ever set, never cleared, so once this is true it stays true.
     */
    private val isAllSdkInitialized: Boolean
        get() = admobInitialized.get() && applovinInitialized.get() && topOnInitialized.get()

    /**
     * Listeners added before all SDKs finish; they stay in the list after being notified unless
     * removed.
     */
    private val initListeners = ArrayList<InitCompleteListener>(2)

    /**
     * Stays false until the initSdk coroutine sets it, so any log guarded by it is silent before
     * then.
     */
    var isDebug = false
        private set
    /**
     * True when isTopAppInstalled finds its package; it turns on debug mode and AdMob test device
     * registration.
     */
    private var testDeviceMode = false

    /**
     * SupervisorJob keeps one failed child coroutine, such as a remote update, from cancelling the
     * scope for later launches.
     */
    private val scope: CoroutineScope by lazy {
        CoroutineScope(Dispatchers.Main + SupervisorJob())
    }

    /**
     * Maps snake_case JSON keys to camelCase fields, e.g. "ad_unit" to adUnit; used for both the
     * remote and the bundled config.
     */
    val gson: Gson by lazy {
        GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
    }

    /**
     * Both callbacks end in onRemoteUpdate, so a first load and a later change are handled the
     * same way.
     */
    private val sdkInitListener = object : to4.Listener {
        override fun onComplete() {
            if (isDebug) {
                Log.i("AdPack", " AdManager:  onComplete: remote -> success")
            }
            onRemoteComplete()
        }

        override fun onUpdate() {
            if (isDebug) {
                Log.i("AdPack", " AdManager:  onUpdate: remoteConfig ")
            }
            onRemoteUpdate()
        }
    }

    @JvmStatic
    fun start(context: Context) {
        initSdk(context)
    }

    fun openAdInspector(activity: Activity) {
        AdLifecycleHelper.open(AdInspectorTarget.DEFAULT, activity)
    }

    fun removeInitCompleteListener(listener: InitCompleteListener) {
        initListeners.remove(listener)
    }

    fun setTopOnGdprLevel() {
        scope.launch {
            val context = ke.b().a()
            withContext(Dispatchers.IO) {
                ATSDK.setGDPRUploadDataLevel(context, 0)
            }
        }
    }

    fun registerRemoteListener() {
        to4.g().addListener(sdkInitListener)
    }

    /**
     * If every SDK is done, the listener runs at once on the caller's thread and is not stored;
     * otherwise it is stored once, with duplicates ignored, and called from onSdkInitialized.
     */
    fun addInitCompleteListener(listener: InitCompleteListener) {
        if (isAllSdkInitialized) {
            listener.onComplete()
            if (isDebug) {
                Log.i("AdPack", " AdManager:  addInitCompleteListener:  listener = $listener")
            }
            return
        }
        if (listener !in initListeners) {
            initListeners.add(listener)
        }
    }

    private fun initAdMob(context: Context) {
        try {
            // Completion normally comes through this callback; if initialize throws, the catch
            // sets the flag instead, and configureTestDevices runs in both cases.
            MobileAds.initialize(context) { onAdMobInitialized(it) }
        } catch (e: Throwable) {
            e.printStackTrace()
            if (isDebug) {
                Log.e("AdPack", " AdManager:  initAdMob: error: ${e.message}")
            }
            admobInitialized.set(true)
            notifySdkInitialized()
        }
        configureTestDevices(context)
    }

    /**
     * The READY check is only logged; the flag is set whatever state AdMob reports.
     */
    private fun onAdMobInitialized(initializationStatus: InitializationStatus) {
        val statusMap = initializationStatus.adapterStatusMap
        val adapterStatus = statusMap["com.google.android.gms.ads.MobileAds"]
        val state = adapterStatus?.initializationState
        val isReady = AdapterStatus.State.READY == state
        admobInitialized.set(true)
        notifySdkInitialized()
        if (isDebug) {
            Log.i("AdPack", " AdManager:  initAdMob: Initialized statusMap = $statusMap , complete with status: $state , isReady: $isReady")
        }
    }

    /**
     * An empty remote value falls back to the bundled config or the default. Otherwise the remote
     * config wins only when its version is strictly higher: remote 5 over local 3 uses remote, 3
     * against 3 uses local, and a remote that fails to parse counts as version 0.
     */
    private suspend fun getAdConfig(): AdConfig {
        return withContext(Dispatchers.Default) {
            val jsonRemote = to4.g().h("ad_config")
            if (jsonRemote.isNullOrEmpty()) {
                val config = getConfigOrDefault(getLocalAdConfig())
                if (isDebug) {
                    Log.i("AdPack", " AdManager:  getAdConfig: use local config version: ${config.version}")
                }
                return@withContext config
            }
            val remoteConfig = AdConfigParser.parse(gson, jsonRemote)
            val localConfig = getLocalAdConfig()
            val remoteVersion = remoteConfig?.version ?: 0
            val localVersion = localConfig?.version ?: 0
            val config = if (remoteVersion > localVersion) {
                remoteConfig ?: getConfigOrDefault(localConfig)
            } else {
                getConfigOrDefault(localConfig)
            }
            if (isDebug) {
                Log.i("AdPack", " AdManager:  getAdConfig: remoteVersion = $remoteVersion , localVersion = $localVersion")
            }
            config
        }
    }

    /**
     * Any error while reading or parsing the bundled raw resource gives null, so the caller falls
     * back to AdConfig.a().
     */
    private fun getLocalAdConfig(): AdConfig? {
        return try {
            val context = ke.b().a()
            val json = ResourceUtils.readRawText(context, R.raw.ad_config)
            AdConfigParser.parse(gson, json)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    private fun getConfigOrDefault(config: AdConfig?): AdConfig {
        return config ?: AdConfig.a()
    }

    /**
     * Verbose logging follows isDebug; as with AdMob, an exception still marks AppLovin as
     * initialized.
     */
    private fun initApplovin(context: Context) {
        try {
            val sdk = AppLovinSdk.getInstance(context)
            sdk.setMediationProvider("max")
            sdk.settings.setVerboseLogging(isDebug)
            val settings = sdk.settings
            settings.setCreativeDebuggerEnabled(lt.g)
            sdk.initializeSdk { onApplovinInitialized(it) }
        } catch (e: Throwable) {
            e.printStackTrace()
            applovinInitialized.set(true)
            notifySdkInitialized()
        }
    }

    private fun onApplovinInitialized(config: AppLovinSdkConfiguration) {
        if (isDebug) {
            Log.d("AdPack", " AdManager:  initApplovinSdk: Initialized , configuration: $config")
        }
        applovinInitialized.set(true)
        notifySdkInitialized()
    }

    /**
     * isDebug and testDeviceMode are set before the SDKs start because initApplovin, initTopOn and
     * configureTestDevices read them.
     */
    private fun initSdk(context: Context) {
        if (sdkInitStarted.compareAndSet(false, true)) {
            scope.launch {
                testDeviceMode = isTopAppInstalled(context)
                isDebug = lt.g || testDeviceMode
                if (isDebug) {
                    Log.i("AdPack", " AdManager:  initSdk：init start")
                }
                AdConfigStore.postChange(ConfigChangeEvent(isDebug))
                DebugLog.logger.setEnabled(isDebug)

                // The three calls run one after another on an IO thread. AdMob and AppLovin finish
                // later through callbacks, so listeners may fire before or after the config below
                // is stored.
                withContext(Dispatchers.IO) {
                    initAdMob(context)
                    initApplovin(context)
                    initTopOn(context)
                }
                // The config is loaded only after the init calls return, and ad sources are
                // registered before the config is stored.
                val config = getAdConfig()
                registerAdSources()
                saveAdConfig(config)

                if (isDebug) {
                    Log.i("AdPack", " AdManager:  initSdk：init complete")
                }
            }
        } else {
            Log.e("AdPack", " AdManager:  initSdk： sdk already initial")
        }
    }

    /**
     * The TopOn flag is set right after ATSDK.init without waiting for any callback; the
     * integration check and device info logging run only when lt.g is true.
     */
    private fun initTopOn(context: Context) {
        ATSDK.init(context, "YOUR_TOPON_APP_ID", "YOUR_TOPON_APP_KEY")
        ATSDK.setNetworkLogDebug(isDebug)
        if (lt.g) {
            ATSDK.integrationChecking(context)
            ATSDK.testModeDeviceInfo(context) { deviceInfo ->
                Log.i("AdPack", "deviceInfo: $deviceInfo")
            }
        }
        topOnInitialized.set(true)
        notifySdkInitialized()
    }

    private fun notifySdkInitialized() {
        if (isDebug) {
            Log.i(
                "AdPack",
                " AdManager:  notifySdkInitialized: admob: ${admobInitialized.get()} , applovin: ${applovinInitialized.get()}, topOn: ${topOnInitialized.get()}"
            )
        }
        // Runs on whichever thread finished last: the TopOn path is on IO, so the notification is
        // posted to the main looper; from the main thread it runs directly.
        if (isAllSdkInitialized && sdkInitNotified.compareAndSet(false, true)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                onSdkInitialized()
            } else {
                Handler(Looper.getMainLooper()).post { onSdkInitialized() }
            }
        }
    }

    /**
     * Listeners are not removed after being called, so a later addInitCompleteListener is called
     * immediately instead.
     */
    private fun onSdkInitialized() {
        // Iterate over a copy so listeners may unregister themselves
        for (listener in initListeners.toList()) {
            listener.onComplete()
            if (isDebug) {
                Log.i("AdPack", " AdManager:  onSdkInitialized: listener: $listener")
            }
        }
    }

    private fun onRemoteComplete() {
        onRemoteUpdate()
    }

    /**
     * Each remote event launches a new coroutine that refreshes the ad config first and then page
     * style config.
     */
    private fun onRemoteUpdate() {
        scope.launch {
            refreshAdOnRemoteUpdate()
            PageStyleConfig.updateConfig()
        }
    }

    /**
     * The stored config is replaced only when the remote version is strictly greater: stored 4 and
     * remote 4 keeps the stored one, and a null load changes nothing.
     */
    private suspend fun refreshAdOnRemoteUpdate() {
        val config = RemoteAdConfigLoader.load()
        if (config == null) {
            if (isDebug) {
                Log.e("AdPack", " AdManager:  onRemoteUpdate: remote AdConfig is null")
            }
            return
        }
        val version = config.version
        val oldVersion = AdConfigStore.getConfigVersion()
        if (isDebug) {
            Log.i("AdPack", " AdManager:  onRemoteUpdate: newVersion = $version , oldVersion = $oldVersion")
        }
        if (version > oldVersion) {
            AdConfigStore.updateConfig(config)
        }
    }

    private fun saveAdConfig(config: AdConfig) {
        AdConfigStore.setConfig(config)
    }

    /**
     * Sources are registered as AdMob, MAX, then TopOn.
     */
    private fun registerAdSources() {
        AdConfigStore.setAdSources(listOf(createAdMobAdSource(), createMaxAdSource(), createTopOnAdSource()))
    }

    /**
     * Only in test device mode: the Android ID is MD5-hashed and uppercased to form AdMob's test
     * device ID. A blank ID is skipped and any exception is ignored.
     */
    private fun configureTestDevices(context: Context) {
        if (testDeviceMode) {
            try {
                val androidId = DeviceUtils.getAndroidId(context)
                if (!androidId.isNullOrBlank()) {
                    val testDevices = listOf(HashUtils.md5(androidId).uppercase(Locale.ROOT))
                    val configuration = RequestConfiguration.Builder().setTestDeviceIds(testDevices).build()
                    MobileAds.setRequestConfiguration(configuration)
                }
            } catch (e: Exception) {
                // Test device registration is optional
            }
        }
    }

    private fun createAdMobAdSource(): AdMobAdSource {
        val ems = AdSourceRegistry.admobSources()
        // The lookup always returns null; paid events go to adRevenueCallback.
        val adSourceGroup = AdSourceGroup(ems, emptyAdSourceLookup, AdManager::adRevenueCallback)
        return AdMobAdSource(adSourceGroup)
    }

    private fun createMaxAdSource(): MaxSourceHolder {
        val ems = AdSourceRegistry.maxSources()
        val adSourceGroup = MaxSourceGroup(ems, emptyMaxAdSourceLookup, AdManager::maxAdCallback)
        return MaxSourceHolder(adSourceGroup)
    }

    private fun createTopOnAdSource(): TopOnSourceHolder {
        // TopOn starts with an empty source map, while AdMob and MAX take theirs from
        // AdSourceRegistry.
        val ems = ArrayMap<String, TopOnSource>()
        val adSourceGroup = TopOnSourceGroup(ems, object : TopOnAdListener {
            override fun onAdInfo(oid: String, info: ATAdInfo?) {
                AdLogger.logTopOn(oid, info)
                AdAnalytics.recordTopOnAd(oid, info)
                AdEventHub.reportTopOnAd(oid, info)
                AdEventHub.reportTopOnResult(info)
            }
        })
        return TopOnSourceHolder(adSourceGroup)
    }

    /**
     * Each paid event is logged once and then sent to AdEventHub twice, as a full report and as
     * the value alone.
     */
    private fun adRevenueCallback(
        oid: String,
        value: AdValue,
        response: Any,
        adUnitId: String,
        adFormat: String?
    ) {
        AdLogger.logRevenue(value, adUnitId, adFormat)
        AdEventHub.reportRevenue(oid, value, adUnitId, adFormat)
        AdEventHub.reportRevenueValue(value)
    }

    /**
     * The MaxAd is parsed once and the same result is used for logging, analytics and both event
     * reports.
     */
    private fun maxAdCallback(oid: String, maxAd: MaxAd) {
        val maxAdResult = MaxAdResult.parse(maxAd)
        AdLogger.logMaxAd(maxAdResult)
        AdAnalytics.recordMaxResult(maxAdResult)
        AdEventHub.reportMaxAd(oid, maxAdResult)
        AdEventHub.reportMaxResult(maxAdResult)
    }

    /**
     * Checks for one fixed package name.
     */
    private fun isTopAppInstalled(context: Context): Boolean {
        return PackageUtils.isAppInstalled(context, "com.willme.topactivity")
    }

    /**
     * Passed to AdSourceGroup; any oid resolves to null.
     */
    private val emptyAdSourceLookup = object : AdSourceLookup {
        override fun get(oid: String): AdSource? {
            return null
        }
    }

    /**
     * Same as emptyAdSourceLookup, for MaxSourceGroup.
     */
    private val emptyMaxAdSourceLookup = object : MaxAdSourceLookup {
        override fun get(oid: String): MaxAdSource? {
            return null
        }
    }
}
