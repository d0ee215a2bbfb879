/*
 * Loads one type's kaomoji profiles through the Room DAO on the IO dispatcher, suspending the
 * caller until the query ends.
 */
package com.chartboost.heliumsdk.impl

import com.bralerix.app.data.model.kaomoji.KaomojiProfile
import com.bralerix.app.db.AppDbHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Kaomoji profiles in Room (qw2). */
object pw2 {
    suspend fun j(type: Int): List<KaomojiProfile> = withContext(Dispatchers.IO) {
        AppDbHelper.INSTANCE.database.kaomojiDao.queryProfiles(type)
    }
}
