/*
 * Copies format, network name, ad unit id and revenue out of an AppLovin MaxAd into a plain value;
 * a null ad gives a null format, empty strings and zero revenue.
 */
package com.kk.adpack.max.model

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat

data class MaxAdResult(
    val format: MaxAdFormat?,
    val networkName: String,
    val adUnitId: String,
    val revenue: Double
) {
    /**
     * Yields an empty string when format is null.
     */
    fun getFormatLabel(): String = format?.label ?: ""

    companion object {
        fun parse(ad: MaxAd?): MaxAdResult {
            return if (ad == null) {
                MaxAdResult(null, "", "", .0)
            } else {
                MaxAdResult(ad.format, ad.networkName, ad.adUnitId, ad.revenue)
            }
        }
    }
}
