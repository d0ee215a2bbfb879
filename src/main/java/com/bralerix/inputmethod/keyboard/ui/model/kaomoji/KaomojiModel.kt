/*
 * Supplies the tabs and item lists for one keyboard panel of kaomoji, text art or quotes, chosen
 * by the kx2 value passed in, and handles taps on those items. Every fetch and click runs as a
 * coroutine in a single MainScope and is recorded in itemJobs, so cancelling categories or items
 * cancels all pending work at once. fetchCategories builds the tab list: recent first, then a DIY
 * tab for text art, then the groups from getKaomojiGroups. fetchItems then fills one tab by its
 * key or present type and makes this model the click listener of each item. A tap either opens
 * another page or saves the item to recents and posts its text on the EventBus.
 */
package com.bralerix.inputmethod.keyboard.ui.model.kaomoji

import android.content.Context
import android.view.View
import com.android.inputmethod.latin.LatinIME
import com.chartboost.heliumsdk.impl.cz2
import com.chartboost.heliumsdk.impl.dw2
import com.chartboost.heliumsdk.impl.ex2
import com.chartboost.heliumsdk.impl.fb5
import com.chartboost.heliumsdk.impl.g11
import com.chartboost.heliumsdk.impl.k11
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.kx2
import kotlinx.coroutines.MainScope
import com.chartboost.heliumsdk.impl.nl
import com.chartboost.heliumsdk.impl.qh0
import com.chartboost.heliumsdk.impl.rd1
import com.chartboost.heliumsdk.impl.s11
import com.chartboost.heliumsdk.impl.yt0
import com.chartboost.heliumsdk.impl.zw2
import com.bralerix.app.data.model.kaomoji.KaomojiContent
import com.bralerix.app.data.model.kaomoji.KaomojiRecent
import com.bralerix.app.ui.limit.LimitUnlockManager
import com.bralerix.inputmethod.keyboard.ui.model.`fun`.FunCategoryModel
import com.bralerix.inputmethod.keyboard.ui.model.`fun`.FunCategoryModel.ItemLayoutManager
import com.bralerix.inputmethod.keyboard.ui.model.`fun`.FunContentModel
import com.bralerix.inputmethod.keyboard.ui.model.`fun`.FunContentModel.OnFetchCategoriesFinishListener
import com.bralerix.inputmethod.keyboard.ui.model.`fun`.FunContentModel.OnItemFetchedListener
import com.bralerix.inputmethod.keyboard.ui.model.`fun`.FunItemModel
import com.bralerix.inputmethod.keyboard.ui.model.`fun`.FunItemModel.OnItemClickListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * kaomojiType is fixed for the model's life and decides the layout, the column count, the item
 * view type and which data calls are made.
 */
class KaomojiModel(val kaomojiType: kx2) :
    FunContentModel(), OnItemClickListener {
    private val itemPageEdge = yt0.a(ke.b().a(), 9f)
    private val modelScope = MainScope()
    private val eventSender = zw2()
    /**
     * Category, item, recent and click jobs all share this list, and finished jobs stay in it
     * until clearDataJobs empties it.
     */
    private val itemJobs: MutableList<Job?> = ArrayList()
    private val itemColumnCount: Int

    /**
     * Text art gets a staggered grid so its items can differ in height, while the other two types
     * use a regular grid.
     */
    private val layoutManager: ItemLayoutManager
        get() = if (kaomojiType == kx2.TEXT_ART) {
            ItemLayoutManager.STAGGERED_GRID
        } else {
            ItemLayoutManager.GRID
        }
    /**
     * View type for ordinary items: 13 for KAOMOJI, 14 for TEXT_ART and 15 for QUOTE. The when
     * needs no else because it covers every kx2 value.
     */
    private val itemDataType: Int
        get() {
            return when (kaomojiType) {
                kx2.KAOMOJI -> 13
                kx2.TEXT_ART -> 14
                kx2.QUOTE -> 15
            }
        }

    init {
        // TEXT_ART uses 2 columns, KAOMOJI 3, and any other type, such as QUOTE, uses 1.
        itemColumnCount = when (kaomojiType) {
            kx2.TEXT_ART -> 2
            kx2.KAOMOJI -> 3
            else -> 1
        }
    }

    override fun getEventSender(): nl {
        return eventSender
    }

    /**
     * Both cancel methods call this, so cancelling items also stops a pending category fetch or
     * click handler. Null entries are skipped.
     */
    private fun clearDataJobs() {
        for (item in itemJobs) {
            item?.cancel()
        }
        itemJobs.clear()
    }

    override fun cancelFetchCategories() {
        clearDataJobs()
    }

    override fun cancelFetchItems() {
        clearDataJobs()
    }

    override fun fetchCategories(listener: OnFetchCategoriesFinishListener?) {
        // Tabs come in a fixed order: recent at index 0, then DIY only for TEXT_ART, then the
        // groups. For example, if getKaomojiGroups returns 3 for TEXT_ART, the listener gets 5
        // categories, each given the same page edge first.
        val cateJob = modelScope.launch {
            val categories = mutableListOf<FunCategoryModel>()
            val recentCategory =
                FunCategoryModel(
                    FunCategoryModel.PresentType.RES_IMAGE,
                    0,
                    KaomojiModel.RECENT_CATEGORY_KEY,
                    KaomojiModel.RECENT_CATEGORY_KEY,
                    itemColumnCount,
                    layoutManager
                )
            categories.add(recentCategory)
            if (kaomojiType == kx2.TEXT_ART) {
                categories.add(
                    FunCategoryModel(
                        FunCategoryModel.PresentType.TEXT,
                        0,
                        KaomojiModel.KEY_DIY_TEXT_ART_TAB,
                        "DIY",
                        itemColumnCount,
                        layoutManager
                    )
                )
            }
            categories.addAll(getKaomojiGroups())
            for (category in categories) {
                category.setItemListPageEdge(itemPageEdge)
            }
            listener?.onFetchCategoryFinish(categories)
        }
        itemJobs.add(cateJob)
    }

    override fun fetchItems(model: FunCategoryModel?, listener: OnItemFetchedListener?) {
        // A null category or key returns before any job is launched, so the listener is never
        // called.
        val category = model ?: return
        val cateId = category.key ?: return
        val itemType = itemDataType

        val dataJob = modelScope.launch {
            // Branches are checked in order: the recent key, the DIY key, categories presented as
            // TEXT_KAOMOJI_ONLINE, and otherwise every profile from ex2.h, flattened into one
            // list.
            val items: MutableList<FunItemModel> = when {
                cateId == KaomojiModel.RECENT_CATEGORY_KEY -> getRecentContents(category)
                cateId == KaomojiModel.KEY_DIY_TEXT_ART_TAB -> getDiyTextArtData(category)
                category.categoryType ==
                        FunCategoryModel.PresentType.TEXT_KAOMOJI_ONLINE -> {
                    val group = ex2.m(
                        cateId,
                        kaomojiType.value
                    )
                    val contents = group?.content
                    // A missing group or content list still calls back, with an empty list. A null
                    // group key becomes an empty profile key.
                    if (group != null && contents != null) {
                        val result = mutableListOf<FunItemModel>()
                        for (content in contents) {
                            result.add(
                                FunItemModel(category, KaomojiDataItem(group.key ?: "", content), itemType)
                            )
                        }
                        result
                    } else {
                        mutableListOf()
                    }
                }
                else -> {
                    val profiles = ex2.h(cateId, kaomojiType)
                    val result = mutableListOf<FunItemModel>()
                    for (profile in profiles) {
                        // A profile with null content adds no items, and the loop moves on to the
                        // next profile.
                        val contents = profile.content ?: emptyList()
                        for (content in contents) {
                            result.add(
                                FunItemModel(category, KaomojiDataItem(profile.key, content), itemType)
                            )
                        }
                    }
                    result
                }
            }
            // Every item gets the listener, so all taps reach onItemClick below whichever branch
            // built them.
            for (item in items) {
                item.setOnItemClickListener(this@KaomojiModel)
            }
            listener?.onFetchFinish(items)
        }
        itemJobs.add(dataJob)
    }

    override fun fetchRecentData(model: FunCategoryModel?, listener: OnItemFetchedListener?) {
        val recentJob = modelScope.launch {
            // The null check runs inside the coroutine, so a job is still recorded but the
            // listener is not called.
            val category = model ?: return@launch
            val items = getRecentContents(category)
            for (item in items) {
                item.setOnItemClickListener(this@KaomojiModel)
            }
            listener?.onFetchFinish(items)
        }
        itemJobs.add(recentJob)
    }

    override fun onItemClick(view: View?, position: Int, model: FunItemModel?) {
        if (view == null || model == null) {
            return
        }
        // Steps run in order in one coroutine. A KaomojiDataItem whose profileKey gets null from
        // ex2.k opens the detail page instead of typing. The g11 DIY header opens the DIY page.
        // Anything else is saved to recents before its string is posted as KEYBOARD_CODE_TEXT.
        val clickJob = modelScope.launch {
            val dataItem = model.dataItem ?: return@launch
            if (dataItem is KaomojiDataItem) {
                val profile = ex2.k(dataItem.profileKey)
                if (profile == null) {
                    openKaomojiDetailPage(
                        view.context,
                        dataItem.profileKey,
                        kaomojiType.value
                    )
                    return@launch
                }
            }
            if (dataItem is g11) {
                openCreateDiyTextArtPage(view.context, false)
                return@launch
            }
            saveRecentKaomoji(model)
            EventBus.getDefault().post(
                rd1(rd1.b.KEYBOARD_CODE_TEXT, model.dataItem.getString())
            )
        }
        itemJobs.add(clickJob)
    }

    /**
     * Returning false leaves the long press unconsumed.
     */
    override fun onItemLongClick(view: View?, position: Int, model: FunItemModel?): Boolean {
        return false
    }

    /**
     * isEdit1 true selects the page name keyboard_diytextart_add and false selects
     * keyboard_textart_list. onItemClick always passes false. After cz2.e gets the intent and page
     * track, the window of the LatinIME.q() instance is hidden.
     */
    fun openCreateDiyTextArtPage(context: Context?, isEdit1: Boolean) {
        val ctx = context ?: return
        val editPage = if (isEdit1) {
            "keyboard_diytextart_add"
        } else {
            "keyboard_textart_list"
        }
        val pageTrack = fb5("0", editPage)
        pageTrack.f(3)
        val intent = qh0.d(ctx, qh0.b(""))
        cz2.e(intent, pageTrack)
        LatinIME.q().hideWindow()
    }

    /**
     * The local groups from ex2.i come first, then extra online tabs built from the items of the
     * page that ex2.l returns for this panel's source name.
     */
    private suspend fun getKaomojiGroups(): List<FunCategoryModel> {
        val categories = mutableListOf<FunCategoryModel>()
        val groups = ex2.i(kaomojiType)
        if (groups.isNotEmpty()) {
            categories.addAll(
                LimitUnlockManager.buildCategoryModels(
                    groups,
                    itemPageEdge,
                    itemColumnCount,
                    kaomojiType
                )
            )
        }
        val fromPage = when (kaomojiType) {
            kx2.KAOMOJI -> "kaomoji_keyboard"
            kx2.TEXT_ART -> "textart_keyboard"
            kx2.QUOTE -> "quote_keyboard"
        }
        val page = ex2.l(kaomojiType, fromPage)
        // A null key from page.b() returns only the categories built from ex2.i.
        val pageKey = page.b() ?: return categories
        val items = ex2.n(pageKey, kaomojiType.value, 0)
        // Items of another kaomoji type are dropped, and items with a null group title end up
        // together in one group.
        val filtered = items.filter { it.kaomojiType == kaomojiType.value }
        // One representative item per online group title
        val grouped = filtered.groupBy { it.kbGroupTitle.orEmpty() }
            .mapNotNull { entry -> entry.value.firstOrNull() }
        // Append online groups not already present locally, up to the online limit
        for (viewItem in grouped) {
            // Only additions beyond groups.size count toward the limit of 10. For example, with 4
            // groups giving 4 categories, tabs are added while the size is below 14. Later items
            // are still visited but skipped.
            if (categories.size - groups.size < KaomojiModel.MAX_ONLINE_CATEGORY_COUNT) {
                // Duplicates are checked only against the groups from ex2.i, by kbGroupKey. The
                // new tab is keyed by the item's key and titled by its group title.
                val exists = groups.any { it.kbGroupKey == viewItem.kbGroupKey }
                if (!exists) {
                    categories.add(
                        FunCategoryModel(
                            FunCategoryModel.PresentType.TEXT_KAOMOJI_ONLINE,
                            0,
                            viewItem.key,
                            viewItem.kbGroupTitle,
                            itemColumnCount,
                            layoutManager
                        )
                    )
                }
            }
        }
        return categories
    }

    private suspend fun getNormalRecentList(
        category: FunCategoryModel?
    ): MutableList<FunItemModel> {
        // Every recent entry gets this panel's itemDataType, whatever type it was stored with.
        val recentData = ex2.o(kaomojiType)
        val list = mutableListOf<FunItemModel>()
        val dataType = itemDataType
        for (recent in recentData) {
            list.add(FunItemModel(category, RecentDataItem(recent), dataType))
        }
        return list
    }

    private suspend fun getTextArtRecentList(
        category: FunCategoryModel?
    ): MutableList<FunItemModel> {
        // Type 19 entries, the type saveRecentKaomoji gives to k11 DIY items, keep view type 19.
        // The others get itemDataType, which is 14 here because only TEXT_ART reaches this method.
        val recentData = ex2.p()
        val list = mutableListOf<FunItemModel>()
        val defaultType = itemDataType
        for (recent in recentData) {
            var type = defaultType
            if (recent.type == 19) {
                type = 19
            }
            list.add(FunItemModel(category, RecentDataItem(recent), type))
        }
        return list
    }

    private suspend fun getRecentContents(
        category: FunCategoryModel?
    ): MutableList<FunItemModel> {
        // Text art has its own recent list because it mixes DIY entries with ordinary ones.
        return if (kaomojiType == kx2.TEXT_ART) {
            getTextArtRecentList(category)
        } else {
            getNormalRecentList(category)
        }
    }

    /**
     * Each saved entry is stamped with the current time. KaomojiDataItem uses the panel's type
     * value, with an empty key if content.key is null. RecentDataItem is saved again with its
     * stored key, type and content. k11 is saved with type 19, and any other data item saves
     * nothing.
     */
    private suspend fun saveRecentKaomoji(model: FunItemModel) {
        val dataItem = model.dataItem
        val now = System.currentTimeMillis()
        val recent = when (dataItem) {
            is KaomojiDataItem -> KaomojiRecent(
                dataItem.content.key ?: "",
                kaomojiType.value,
                dataItem.content.content,
                now
            )
            is RecentDataItem -> KaomojiRecent(
                dataItem.recent.key,
                dataItem.recent.type,
                dataItem.recent.content,
                now
            )
            is k11 -> KaomojiRecent(
                dataItem.a().key,
                19,
                dataItem.a().content,
                now
            )
            else -> null
        }
        if (recent != null) {
            ex2.r(recent)
        }
    }

    private suspend fun getDiyTextArtData(category: FunCategoryModel?): MutableList<FunItemModel> {
        val diyTextArtData = mutableListOf<FunItemModel>()
        // Each entry from s11.t() becomes a k11 item with view type 19, the type that the text art
        // recent list keeps.
        val diyList = s11.t()
        val itemList = mutableListOf<FunItemModel>()
        for (content in diyList) {
            itemList.add(
                FunItemModel(category, k11(content), 19)
            )
        }
        // The g11 header (type 20) always leads, so an empty DIY tab still offers to create one.
        diyTextArtData.add(
            FunItemModel(category, g11(), 20)
        )
        diyTextArtData.addAll(itemList)
        return diyTextArtData
    }

    /**
     * onItemClick checks profileKey to decide between typing the content and opening the detail
     * page. getString falls back to an empty string when content is null.
     */
    class KaomojiDataItem(val profileKey: String, val content: KaomojiContent) :
        FunItemModel.DataItem {
        override fun getInt(): Int {
            return -1
        }

        override fun getString(): String {
            return content.content ?: ""
        }
    }

    /**
     * Wraps a stored recent entry so that tapping it types its content and saves it again with a
     * fresh time.
     */
    private class RecentDataItem(val recent: KaomojiRecent) : FunItemModel.DataItem {
        override fun getInt(): Int {
            return -1
        }

        override fun getString(): String {
            return recent.content
        }
    }

    companion object {
        const val EXTRA_KAOMOJI_TYPE = "extra_kaomoji_type"
        const val EXTRA_KAOMOJI_GROUP_KEY = "extra_kaomoji_group_key"
        const val KEY_DIY_TEXT_ART_TAB = "diy_text_art_key"
        /**
         * Limits how many online tabs getKaomojiGroups may add beyond the groups from ex2.i.
         */
        const val MAX_ONLINE_CATEGORY_COUNT = 10
        const val RECENT_CATEGORY_KEY = "recent"

        /**
         * Returns without doing anything when dw2.a gives no intent. Otherwise it hands the intent
         * to cz2.f with the source page names.
         */
        fun openKaomojiDetailPage(
            context: Context,
            profileKey: String,
            type: Int
        ) {
            val intent = dw2.a(
                context,
                profileKey,
                type,
                "keyboard_kaomoji_list"
            ) ?: return
            cz2.f(
                intent,
                "keyboard_kaomoji_list",
                "menu_kao_emoji",
                true
            )
        }
    }
}
