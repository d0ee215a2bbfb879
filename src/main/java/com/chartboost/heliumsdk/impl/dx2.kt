package com.chartboost.heliumsdk.impl

/** A kind of kaomoji list (kaomoji, text art or quote): the server page it is listed under. */
data class dx2(val type: kx2, val dataKey: String, val platform: String) {
    /** The key of the kind's first category on the server, or null when the server lists none. */
    suspend fun b(): String? =
        DataSetRemoteDataSource.getKaomojiCategoryDataList(dataKey, 0, type.value).second.firstOrNull()?.key
}
