package com.bralerix.app.data.model.cache

import com.chartboost.heliumsdk.impl.ta2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * In-memory cache by key: a cached value is returned at once and refreshed in the background
 * (on the given scope, else the app scope); a missing one is fetched and stored.
 */
abstract class ModelCacheManager<K, V>(private val refreshScope: CoroutineScope? = null) {
    private val cache = HashMap<K, V>()

    abstract suspend fun fetchData(key: K): V

    suspend fun getAndUpdate(key: K): V {
        val cached = synchronized(cache) { cache[key] }
        if (cached != null) {
            (refreshScope ?: ta2.n).launch { store(key, fetchData(key)) }
            return cached
        }
        return fetchData(key).also { store(key, it) }
    }

    /** A failed fetch (nothing, or an empty list) leaves the last good value in place. */
    private fun store(key: K, fresh: V) {
        if (fresh != null && (fresh as? Collection<*>)?.isEmpty() != true) synchronized(cache) { cache[key] = fresh }
    }
}
