/*
 * Reads a theme's details from the opening intent, publishes them through LiveData fields for the
 * page to observe, and works out the one action the page offers next as a ThemeOffer. When the
 * intent gives only a name or an item, loadTheme fetches the recommended list on viewModelScope
 * and, on a match, reruns showTheme. refreshStatus derives the offer from saved per-name flags
 * (downloaded, purchased) and the gem balance, and it runs again after each purchase, start and
 * download result. The page must feed the downloader's intents to handleDownloadingProgress;
 * onStart and onStop decide whether a finished download is applied at once or on the next start.
 */
package com.bralerix.ui.viewmodel

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.bralerix.model.app.Item
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import com.chartboost.heliumsdk.impl.ThemeManager
import com.chartboost.heliumsdk.impl.cf5
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.ThemeOffer
import com.chartboost.heliumsdk.impl.oh5
import com.kika.kikaguide.moduleBussiness.theme.model.Designer
import com.kika.kikaguide.moduleBussiness.theme.model.Theme
import com.kikatech.theme.PackThemeDownloader
import kotlinx.coroutines.launch

/**
 * An online keyboard theme's detail: a pack theme (key_theme / key_item) that is downloaded here,
 * or an app theme (package_name) that Google Play installs. VIP pack themes are bought with gems
 * unless the user subscribes.
 */
class ThemeContentViewModel(intent: Intent) : ViewModel() {

    /** Opens the try-out keyboard with this pack theme. */
    class PreviewState(private val themeName: String, private val source: String) {
        fun a(): String = themeName
        fun b(): String = source
    }

    /**
     * A var because loadTheme fills it in later; name is computed from its value once, at
     * construction, while the vip getter rereads it on each use.
     */
    private var theme: Theme? = intent.getParcelableExtra("key_theme")
    private val item: Item? = intent.getParcelableExtra("key_item")
    private val designer: Designer? = intent.getParcelableExtra("key_designer")
    private val appPackage: String? = intent.getStringExtra("package_name")
    private val source: String = intent.getStringExtra("key_source") ?: ""
    private val forVip: Boolean = intent.getBooleanExtra("key_for_vip", false)
    private val vip: Boolean get() = theme?.isVIP() ?: forVip
    /**
     * The first non-null value wins, so an empty theme name is kept as it is and init reports a
     * data error rather than trying the item, key or package.
     */
    private val name: String? = theme?.name ?: item?.name ?: intent.getStringExtra("key") ?: appPackage
    private var started = false
    /**
     * Set when a download finishes between onStop and onStart, so the apply request waits until
     * the page is started again.
     */
    private var downloadedWhileStopped = false

    val dataError = MutableLiveData<Boolean>()
    val gemsCount = MutableLiveData<Int>()
    val hideGemsCount = MutableLiveData<Boolean>()
    val imageUrl = MutableLiveData<String?>()
    val iconUrl = MutableLiveData<String?>()
    val themeName = MutableLiveData<String?>()
    val authorAvatar = MutableLiveData<String?>()
    val authorName = MutableLiveData<String?>()
    val costTheme = MutableLiveData<Int?>()
    val gemsNotEnough = MutableLiveData<Boolean>()
    val downloadSize = MutableLiveData<Long>()
    val themeStatus = MutableLiveData<ThemeOffer>()
    val applyThemeName = MutableLiveData<String?>()
    val downloadingProgress = MutableLiveData<Int>()
    val downloadFailed = MutableLiveData<Boolean>()
    val openNewDesigner = MutableLiveData<Designer?>()
    val exitThemeContent = MutableLiveData<Boolean>()
    val themeApplyPreviewState = MutableLiveData<PreviewState>()
    private val _gotoGPSuccess = MutableLiveData<Boolean>()
    val gotoGPSuccess: LiveData<Boolean> = _gotoGPSuccess

    init {
        if (name.isNullOrEmpty()) {
            dataError.value = true
            exitThemeContent.value = true
        } else {
            themeName.value = name
            authorAvatar.value = designer?.avatar
            authorName.value = designer?.name
            showTheme()
            // Only a name or an item was given, so the full theme is fetched; when a theme or a
            // package is given, no fetch is made.
            if (theme == null && appPackage == null) loadTheme(name)
        }
    }

    private fun showTheme() {
        val theme = theme
        imageUrl.value = theme?.preview ?: item?.image
        iconUrl.value = theme?.icon
        // 0 when the size is unknown, as for an app theme or before loadTheme returns.
        downloadSize.value = theme?.size ?: 0L
        // A VIP theme without a gem price has no cost to pay: it stays locked.
        if (theme?.isVIP() == true && theme.gems > 0) costTheme.value = theme.gems
        refreshStatus()
    }

    /** Opened with only a key (a liked theme) or an item: the theme list that search reads gives the rest. */
    private fun loadTheme(key: String) = viewModelScope.launch {
        // Searches only the first THEMES_LIMIT (100) recommended themes, by exact name; a null
        // response and a missing match both end in dataError.
        val found = DataSetRemoteDataSource.getRecommendThemes(0, THEMES_LIMIT)?.items?.firstOrNull { it.name == key }
        if (found == null) {
            dataError.value = true
        } else {
            theme = found
            showTheme()
        }
    }

    /**
     * Only when neither a pack theme nor an item was passed; a package name passed alongside
     * either one is handled as a pack theme.
     */
    private fun isAppTheme() = theme == null && item == null && appPackage != null

    private fun isInstalled(pkg: String) = try {
        ke.b().a().packageManager.getPackageInfo(pkg, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    private fun refreshStatus() {
        val themeKey = name ?: return
        // The balance is refreshed before the DOWNLOADING check, so it stays current even during a
        // download; when oh5.k() is true the count is hidden instead.
        if (oh5.k()) hideGemsCount.value = true else gemsCount.value = cf5.c(KEY_GEMS, 0)
        // A running download keeps its status until handleDownloadingProgress sets APPLY or
        // DOWNLOAD; without this return, onStart would overwrite DOWNLOADING.
        if (themeStatus.value == ThemeOffer.DOWNLOADING) return
        // Checks run in order and the first match wins: a VIP pack theme that is not applied,
        // downloaded or purchased, with oh5.k() false, gets PURCHASE; once purchased it falls to
        // DOWNLOAD, and once downloaded it gets APPLY.
        themeStatus.value = when {
            ThemeManager.getInstance().isCurrentThemeName(themeKey) -> ThemeOffer.APPLIED
            isAppTheme() -> if (isInstalled(appPackage ?: themeKey)) ThemeOffer.APPLY else ThemeOffer.GP
            cf5.a(KEY_DOWNLOADED + themeKey, false) -> ThemeOffer.APPLY
            vip && !oh5.k() && !cf5.a(KEY_PURCHASED + themeKey, false) -> ThemeOffer.PURCHASE
            else -> ThemeOffer.DOWNLOAD
        }
    }

    /**
     * Spends costTheme from the saved balance and marks the theme purchased: with 200 gems and a
     * cost of 50, 150 is saved and the status moves from PURCHASE to DOWNLOAD. With 30 gems, only
     * gemsNotEnough is raised and nothing is spent; with no cost set, the call does nothing.
     */
    fun consumeGems() {
        val themeKey = name ?: return
        val cost = costTheme.value ?: return
        val gems = cf5.c(KEY_GEMS, 0)
        if (gems < cost) {
            gemsNotEnough.value = true
            return
        }
        cf5.f(KEY_GEMS, gems - cost)
        cf5.e(KEY_PURCHASED + themeKey, true)
        refreshStatus()
    }

    fun proceedDownloadTheme() {
        val themeKey = name ?: return
        // Set before the download starts, so the early return in refreshStatus keeps this state
        // while progress arrives.
        themeStatus.value = ThemeOffer.DOWNLOADING
        downloadingProgress.value = 0
        PackThemeDownloader.download(ke.b().a(), themeKey, theme?.download_url)
    }

    fun previewTheme() {
        val themeKey = name ?: return
        themeApplyPreviewState.value = PreviewState(themeKey, source)
    }

    fun startGooglePlay() {
        // Falls back to the theme name when no package was given.
        val pkg = appPackage ?: name ?: return
        // The new-task flag lets the start work even when the context used is not an Activity.
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Becomes false when no app handles market links, so the page can react instead of
        // crashing.
        _gotoGPSuccess.value = try {
            ke.b().a().startActivity(market)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    fun startDesigner() {
        designer?.let { openNewDesigner.value = it }
    }

    /** A tap on the preview does what the page's action button offers. */
    fun obtainTheme() {
        // DOWNLOADING, APPLIED and a missing status do nothing.
        when (themeStatus.value) {
            ThemeOffer.DOWNLOAD -> proceedDownloadTheme()
            ThemeOffer.APPLY -> previewTheme()
            ThemeOffer.PURCHASE -> consumeGems()
            ThemeOffer.GP -> startGooglePlay()
            else -> {}
        }
    }

    fun onStart() {
        started = true
        refreshStatus()
        // Delivers the apply request held back by a download that finished while stopped, and
        // clears the flag so it is delivered once.
        if (downloadedWhileStopped) {
            downloadedWhileStopped = false
            applyThemeName.value = name
        }
    }

    fun onStop() {
        started = false
    }

    /** Progress (0..100) and the result of this theme's pack download. */
    fun handleDownloadingProgress(intent: Intent?) {
        val themeKey = name
        // Broadcasts for other downloads are ignored by comparing their package extra with this
        // theme's name.
        if (intent == null || themeKey == null || intent.getStringExtra(PackThemeDownloader.EXTRA_PACKAGE) != themeKey) return
        when (intent.action) {
            PackThemeDownloader.ACTION_PROGRESS ->
                downloadingProgress.value = intent.getIntExtra(PackThemeDownloader.EXTRA_PROGRESS, 0)
            PackThemeDownloader.ACTION_STATUS ->
                if (intent.getIntExtra(PackThemeDownloader.EXTRA_STATUS, 0) == PackThemeDownloader.STATUS_DONE) {
                    // Saved so that later refreshStatus calls give APPLY.
                    cf5.e(KEY_DOWNLOADED + themeKey, true)
                    ThemeManager.getInstance().addFontLoadListener(null)
                    downloadingProgress.value = 100
                    themeStatus.value = ThemeOffer.APPLY
                    // While stopped, the apply request is deferred to onStart instead of being
                    // sent to a page that is not started.
                    if (started) applyThemeName.value = themeKey else downloadedWhileStopped = true
                } else {
                    downloadFailed.value = true
                    themeStatus.value = ThemeOffer.DOWNLOAD
                }
        }
    }

    companion object {
        private const val THEMES_LIMIT = 100
        private const val KEY_GEMS = "gems_count"
        private const val KEY_PURCHASED = "theme_purchased_"
        private const val KEY_DOWNLOADED = "theme_downloaded_"
    }
}

/**
 * Builds the view model from the held intent whatever modelClass is asked for.
 */
class ThemeContentViewModelFactory(private val intent: Intent) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ThemeContentViewModel(intent) as T
}
