/*
 * Suspending wrappers run each g53 DAO call on the IO dispatcher, so callers need not leave the
 * main thread themselves. The DAO is looked up from AppDbHelper's database on every access rather
 * than cached.
 */
package com.chartboost.heliumsdk.impl

import com.bralerix.app.data.model.limit.LimitLockedData
import com.bralerix.app.db.AppDbHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Limited-unlock records in Room (g53). */
object f53 {
    private val dao: g53
        get() = AppDbHelper.INSTANCE.database.limitLockedDao

    suspend fun d(): List<LimitLockedData> = withContext(Dispatchers.IO) { dao.queryAll() }

    suspend fun c(list: List<LimitLockedData>) = withContext(Dispatchers.IO) { dao.deleteAll(list) }

    suspend fun f(list: List<LimitLockedData>) = withContext(Dispatchers.IO) { dao.insertAll(list) }

    suspend fun e(data: LimitLockedData) = withContext(Dispatchers.IO) { dao.insert(data) }

    suspend fun b(data: LimitLockedData) = withContext(Dispatchers.IO) { dao.delete(data) }
}
