package com.chartboost.heliumsdk.impl

/** Recommended keyboard themes for the greetings recommend dialog, twenty a page; null when the call fails. */
object b32 {
    private const val PAGE_SIZE = 20

    suspend fun a(offset: Int): Pair<String?, List<Any>?>? {
        val data = DataSetRemoteDataSource.getRecommendThemes(offset, PAGE_SIZE) ?: return null
        return Pair(data.title, data.items)
    }
}
