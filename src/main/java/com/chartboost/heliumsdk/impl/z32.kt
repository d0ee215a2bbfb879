package com.chartboost.heliumsdk.impl

import com.kika.kikaguide.moduleBussiness.theme.model.Theme

/** Recommended keyboard themes under a greeting's success page, ten a page; a failed call gives an empty page. */
object z32 {
    private const val PAGE_SIZE = 10

    suspend fun a(offset: Int): Pair<String, List<Theme>> {
        val data = DataSetRemoteDataSource.getRecommendThemes(offset, PAGE_SIZE)
        return Pair(data?.title ?: "", data?.items ?: emptyList())
    }
}
