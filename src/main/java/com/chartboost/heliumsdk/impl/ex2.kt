package com.chartboost.heliumsdk.impl

import com.bralerix.app.data.model.kaomoji.KaomojiProfile
import com.bralerix.app.db.AppDbHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The kaomoji, text-art and quote packs the user has unlocked (stored profiles). */
class ex2 private constructor() {
    companion object a {
        private fun dao() = AppDbHelper.INSTANCE.database.getKaomojiDao()

        /** The unlocked packs of one kind (kx2 value). */
        suspend fun q(type: Int): List<KaomojiProfile> = withContext(Dispatchers.IO) { dao().queryProfiles(type) }

        /** Removes an unlocked pack; a null profile removes nothing. */
        suspend fun d(profile: KaomojiProfile?) {
            if (profile == null) return
            withContext(Dispatchers.IO) { dao().deleteProfile(profile) }
        }
    }
}
