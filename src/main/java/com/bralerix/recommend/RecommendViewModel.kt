/*
 * Builds the data for a recommendation screen from remote page data and exposes each part as
 * LiveData. initData resets paging state, loads the recommend page layout and fetches highlights
 * and buzzwords, then logs a show event. handlePageData reads each layout section's first item,
 * stores its key by type and starts the matching keyboard, theme pack or cool font fetch. Fetches
 * on the IO dispatcher publish with postValue, while main-thread steps use value. The click
 * handlers open category screens with the stored keys and log clicks only after reportShow has set
 * source.
 */
package com.bralerix.recommend

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.jt5
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.to4
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import com.bralerix.app.data.model.common.Category
import com.bralerix.app.data.model.highlight.HighlightItem
import com.bralerix.app.data.model.highlight.getAllItems
import com.bralerix.app.data.model.keyboard.KeyboardListItem
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.data.model.theme.pack.toItems
import com.bralerix.app.ui.limit.LimitUnlockManager
import com.bralerix.coolfont.model.CoolFontResourceItem
import com.bralerix.coolfont.model.toCoolFontResourceItemList
import com.bralerix.model.app.LayoutItem
import com.bralerix.model.toLayoutList
import com.bralerix.ui.CategoryCommonActivity
import com.bralerix.ui.SettingsActivity
import com.bralerix.ui.fragment.SettingsAdvancedFragment
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The intent supplies the KEY_SHOW_BUZZWORD and key_source extras read during initData.
 */
class RecommendViewModel(val intent: Intent) : ViewModel() {
    /**
     * Next offset for theme pack paging: 0 before any items arrive, the running item count after
     * each non-empty page, and -1 once a later page comes back empty. Volatile because the IO
     * coroutine writes it while the main thread reads it in canLoadMore.
     */
    @Volatile
    private var themePackOffset = 0

    /**
     * Stays true while a theme pack request is running, so repeated scroll triggers do not start
     * overlapping loads.
     */
    @Volatile
    private var isRequestThemePack = false

    private var keyThemePackRecommend: String? = null

    /**
     * Set by handlePageData from a type 6 section and used by fetchKeyboard and onClickThemeMore.
     */
    var keyKeyboardRecommend: String? = null

    private var keyCoolFontRecommend: String? = null

    private val _title = MutableLiveData<Pair<Int, String>>()
    val title: LiveData<Pair<Int, String>> = _title

    private val _buzzwordList = MutableLiveData<List<String>>()
    val buzzwordList: LiveData<List<String>> = _buzzwordList

    private val _highLightList = MutableLiveData<List<HighlightItem>>()
    val highLightList: LiveData<List<HighlightItem>> = _highLightList

    private val _keyboardList = MutableLiveData<List<KeyboardListItem>>()
    val keyboardList: LiveData<List<KeyboardListItem>> = _keyboardList

    private val _coolFontList = MutableLiveData<List<CoolFontResourceItem>>()
    val coolFontList: LiveData<List<CoolFontResourceItem>> = _coolFontList

    private val _themePackList = MutableLiveData<List<ThemePackItem>>()
    val themePackList: LiveData<List<ThemePackItem>> = _themePackList

    private val _initialLoading = MutableLiveData<Boolean>()
    val initialLoading: LiveData<Boolean> = _initialLoading

    private val _initialFinish = MutableLiveData<Boolean>()
    val initialFinish: LiveData<Boolean> = _initialFinish

    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error
    /**
     * Stays null until reportShow reads key_source; while null, reportClick logs nothing.
     */
    private var source: String? = null

    fun initData() {
        themePackOffset = 0
        isRequestThemePack = false
        fetchKeyboardPageData()

        // fetch high light
        fetchHighLight()

        // fetch buzzword
        fetchBuzzword()

        reportShow()
    }

    private fun fetchHighLight() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // The highlight page only supplies section keys; the items come from a second
                // request that uses the first section's key at offset 0.
                val highlightPageResp = DataSetRemoteDataSource.getPageData(
                    "highlight",
                    "highlight"
                )
                val list = highlightPageResp?.sections?.map { Category.from(it) } ?: emptyList()
                if (list.isNotEmpty()) {
                    val key = list[0].key ?: ""
                    val highlightResp = DataSetRemoteDataSource.getHighlightData(key, 0)
                    // Only the first six items are shown; if the page has no sections, nothing is
                    // posted.
                    _highLightList.postValue(highlightResp.getAllItems().take(6))
                }
            }
        }
    }

    private fun fetchBuzzword() {
        // Uses value, not postValue, so this must run on the main thread, as it does from
        // initData.
        if (intent.getBooleanExtra("KEY_SHOW_BUZZWORD", false)) {
            val buzzword = to4.g().h("Recommend_buzzword_update")
            // A null or blank remote string falls back to the bundled default; either string is
            // split on commas, so "a,b" gives two chips.
            _buzzwordList.value = if (buzzword.isNullOrBlank()) {
                ke.b().a().getString(R.string.recommend_buzzword_default).split(",")
            } else {
                buzzword.split(",")
            }
        }
    }

    fun fetchKeyboardPageData() {
        _initialLoading.value = true
        _error.value = false
        // viewModelScope runs on the main thread, so after withContext returns, handlePageData and
        // the value writes below need no posting.
        viewModelScope.launch {
            val sections = withContext(Dispatchers.IO) {
                DataSetRemoteDataSource.getPageData(
                    "theme",
                    "recommend"
                )?.sections
            }
            if (!sections.isNullOrEmpty()) {
                val layoutList = sections.toLayoutList().layoutList
                handlePageData(layoutList)
                // On success initialLoading is left true; initialFinish is the signal that loading
                // has ended.
                _initialFinish.value = true
            } else {
                // A null response or empty section list both count as an error.
                _initialLoading.value = false
                _error.value = true
            }
        }
    }

    private fun handlePageData(layoutList: List<LayoutItem?>?) {
        layoutList?.forEach {
            if (it != null && it.items?.isNotEmpty() == true) {
                val firstItem = it.items[0]
                // Every non-empty section overwrites the title, so observers see each one in turn
                // and the last one stays.
                _title.value = Pair(firstItem.type, it.title)
                // Any type other than 6, 4 or 7 only updates the title and starts no fetch.
                when (firstItem.type) {
                    6 -> {
                        keyKeyboardRecommend = firstItem.key
                        fetchKeyboard()
                    }
                    4 -> {
                        keyThemePackRecommend = firstItem.key
                        fetchThemePack()
                    }
                    7 -> {
                        keyCoolFontRecommend = firstItem.key
                        fetchCoolFont()
                    }
                }
            }
        }
    }

    private fun fetchKeyboard(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            val data1 = async {
                DataSetRemoteDataSource.getPageSectionData(
                    keyKeyboardRecommend ?: "",
                    0,
                    5
                )
            }.await()
            // A null response or null items gives an empty list, so observers always get a value.
            val keyboardList = data1?.items?.take(6)?.map {
                KeyboardListItem.from(it)
            }
            _keyboardList.postValue(keyboardList ?: emptyList())
        }
    }

    private fun fetchCoolFont(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            val data1 = async {
                DataSetRemoteDataSource.getCoolFontData(
                    keyCoolFontRecommend ?: "",
                    0
                )
            }.await()
            val coolFontList = data1.toCoolFontResourceItemList().take(6)
            val lockFonts = LimitUnlockManager.getUnlockedCoolFonts()
            // Marks each font as added when the unlocked list returned by LimitUnlockManager
            // contains its resource.
            coolFontList.forEach {
                it.resource.isAdded = lockFonts.contains(it.resource)
            }
            _coolFontList.postValue(coolFontList)
        }
    }

    fun fetchThemePack() {
        // The request flag stops overlapping loads, and -1 means an earlier page came back empty
        // after items had already arrived.
        if (isRequestThemePack) return
        if (themePackOffset == -1) return
        isRequestThemePack = true
        viewModelScope.launch(Dispatchers.IO) {
            val data = async {
                DataSetRemoteDataSource.getThemePackData(
                    keyThemePackRecommend ?: "",
                    themePackOffset
                )
            }.await()
            val sections = data.sections
            val newData = sections?.toItems() ?: emptyList()
            // Worked example: pages of 10 and then 8 items move the offset 0 to 10 to 18; an empty
            // third page sets it to -1.
            if (newData.isEmpty()) {
                // 此次未加载到更多数据，加载更多结果： 第一次加载时为空还不需要设置为-1，其他几种情况都需要设置为-1
                if (themePackOffset > 0) {
                    themePackOffset = -1
                }
            } else {
                // update current offset
                themePackOffset += newData.size
            }
            // Only the newly loaded page is posted, not the full list, so observers must append it
            // to what they already hold.
            _themePackList.postValue(newData)
            // Cleared only after posting, so a new request cannot begin before this page is
            // published.
            isRequestThemePack = false
        }
    }

    fun canLoadMore(): Boolean {
        // False before the first page arrives, after an empty first load that leaves the offset at
        // 0, and after paging ends at -1.
        return !isRequestThemePack && themePackOffset > 0
    }

    fun onClickBuzzword(context: Context) {
        val intent = Intent(context, SettingsActivity::class.java)
        // Passes the fragment class name so SettingsActivity can open on the advanced settings
        // page.
        intent.putExtra(":android:show_fragment", SettingsAdvancedFragment::class.java.name)
        context.startActivity(intent)
    }

    fun onClickThemeMore(context: Context) {
        // Despite the method name, the destination uses the keyboard section key; with no key yet,
        // the click does nothing.
        val key = keyKeyboardRecommend ?: ""
        if (key.isNotEmpty()) {
            context.startActivity(
                CategoryCommonActivity.createIntent(
                    context,
                    key,
                    context.getString(R.string.recommend_themes_title),
                    "recommend_page",
                    "KEYBOARD_FRAGMENT"
                )
            )
            reportClick("keyboard")
        }
    }

    fun onClickHighlightMore(context: Context) {
        // Highlights always open with an empty key, whether or not page data has loaded.
        context.startActivity(
            CategoryCommonActivity.createIntent(
                context,
                "",
                context.getString(R.string.categoyy_highlight_title),
                "recommend_page",
                "HIGHLIGHT_FRAGMENT"
            )
        )
        reportClick("ins")
    }

    fun onClickCoolFont(context: Context) {
        val key = keyCoolFontRecommend ?: ""
        // Does nothing until a type 7 section has supplied a key.
        if (key.isNotEmpty()) {
            context.startActivity(
                CategoryCommonActivity.createIntent(
                    context,
                    key,
                    context.getString(R.string.recommend_cool_fonts_title),
                    "recommend_page",
                    "COOLFONT_LIST_FRAGMENT"
                )
            )
            reportClick("coolfont")
        }
    }

    private fun reportClick(more: String) {
        source?.let {
            // The same extra is sent to EventTracker and, once built, to jt5 under a combined
            // event name.
            val extra = com.bralerix.event.app.EventTracker.newExtra()
            extra.put("page_name", it)
            extra.put("type", more)
            com.bralerix.event.app.EventTracker.logEvent(
                ke.b().a(),
                "recommend_page",
                "more_click",
                "click",
                extra
            )
            jt5.c().f("recommend_page_more_click", extra.build(), 2)
        }
    }

    private fun reportShow() {
        val stringExtra = intent.getStringExtra("key_source")
        // Stored even when null, which turns off click reporting for the rest of this ViewModel's
        // life.
        source = stringExtra
        stringExtra?.let {
            val extra = com.bralerix.event.app.EventTracker.newExtra()
            extra.put("page_name", it)
            com.bralerix.event.app.EventTracker.logEvent(
                ke.b().a(),
                "recommend_page",
                "show",
                "show",
                extra
            )
            jt5.c().f("recommend_page_show", extra.build(), 2)
        }
    }

}
