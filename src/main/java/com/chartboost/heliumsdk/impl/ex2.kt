package com.chartboost.heliumsdk.impl

import com.bralerix.app.data.model.kaomoji.KaomojiProfile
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

        /** Removes an unlocked pack; a null profile removes nothing. */
        suspend fun d(profile: KaomojiProfile?) {
            if (profile == null) return
            withContext(Dispatchers.IO) { dao().deleteProfile(profile) }
        }
    }
}
