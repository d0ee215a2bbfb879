package com.chartboost.heliumsdk.impl

import com.bralerix.app.data.model.kaomoji.KaomojiDataItem
import com.bralerix.app.data.model.kaomoji.KaomojiKbGroup
import com.bralerix.app.data.model.kaomoji.KaomojiProfile
import com.bralerix.app.data.model.kaomoji.KaomojiRecent
import com.bralerix.app.db.AppDbHelper
import com.bralerix.app.main.kaomoji.list.KaomojiCategoryViewItem
import com.bralerix.app.main.kaomoji.list.KaomojiViewItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Kaomoji, text-art and quote packs: the server's category pages and the packs the user has unlocked (stored profiles). */
class ex2 private constructor() {
    companion object a {
        private const val PAGE_SIZE = 20

        private fun dao() = AppDbHelper.INSTANCE.database.getKaomojiDao()

        /** The list of a kind that has no stored model of its own. */
        suspend fun l(type: kx2, dataKey: String): dx2 = dx2(type, dataKey, "kaomoji_v2")

        /**
         * One page of the category [key] from [offset]: its categories, each pack marked unlocked
         * when its profile is stored, and the next offset (-1 or less at the end).
         */
        suspend fun f(key: String, type: Int, offset: Int): Pair<List<KaomojiCategoryViewItem>, Int> =
            withContext(Dispatchers.IO) {
                val data = DataSetRemoteDataSource.getKaomojiSectionData(key, offset, PAGE_SIZE)
                    ?: return@withContext emptyList<KaomojiCategoryViewItem>() to -1
                val categories = data.sections.orEmpty().map { section ->
                    val packs = section.items.orEmpty().filter { it.key != null }.map { pack ->
                        val stored = dao().queryProfile(pack.key)
                        val profile = stored ?: KaomojiProfile(pack.key!!, type, pack.key, pack.content)
                        KaomojiViewItem(
                            pack.key, pack.title, pack.content?.firstOrNull()?.content, type,
                            profile.kbGroupKey, pack.lock, profile, stored != null
                        ).apply { category = section.title }
                    }
                    KaomojiCategoryViewItem(section.key, section.title, packs.toMutableList(), type)
                }
                categories to data.offset
            }

        /** The unlocked packs of one kind (kx2 value). */
        suspend fun q(type: Int): List<KaomojiProfile> = withContext(Dispatchers.IO) { dao().queryProfiles(type) }

        /** The unlocked packs of the keyboard group [groupKey]. */
        suspend fun h(groupKey: String, type: kx2): List<KaomojiProfile> =
            withContext(Dispatchers.IO) { dao().queryGroupProfiles(groupKey, type.value) }

        /** The keyboard groups of one kind, one per unlocked group. */
        suspend fun i(type: kx2): List<KaomojiKbGroup> = withContext(Dispatchers.IO) { dao().queryGroups(type.value) }

        /** The unlocked pack [key], null while it is locked. */
        suspend fun k(key: String): KaomojiProfile? = withContext(Dispatchers.IO) { dao().queryProfile(key) }

        /** A server pack by its key, for a keyboard tab of a pack not unlocked. */
        suspend fun m(key: String, type: Int): KaomojiDataItem? = DataSetRemoteDataSource.getKaomojiResourceData(key)

        /** The server packs of the category [key] from [offset], each its own keyboard group. */
        suspend fun n(key: String, type: Int, offset: Int): List<KbPack> = f(key, type, offset).first
            .flatMap { it.list }
            .map { KbPack(it.key, it.kaomojiType, it.title, it.kbGroupKey) }

        /** Recently typed items of one kind, newest first. */
        suspend fun o(type: kx2): List<KaomojiRecent> = withContext(Dispatchers.IO) { dao().queryRecent(type.value) }

        /** Recently typed text arts, the user's own (type 19) among them, newest first. */
        suspend fun p(): List<KaomojiRecent> = withContext(Dispatchers.IO) {
            dao().queryAllRecent().filter { it.type == kx2.TEXT_ART.value || it.type == DIY_TEXT_ART }
        }

        suspend fun r(recent: KaomojiRecent) = withContext(Dispatchers.IO) { dao().insertRecent(recent) }

        private const val DIY_TEXT_ART = 19

        /** Removes an unlocked pack; a null profile removes nothing. */
        suspend fun d(profile: KaomojiProfile?) {
            if (profile == null) return
            withContext(Dispatchers.IO) { dao().deleteProfile(profile) }
        }
    }

    /** A server pack as the keyboard's tab list reads it. */
    data class KbPack(val key: String?, val kaomojiType: Int, val kbGroupTitle: String?, val kbGroupKey: String?)
}
