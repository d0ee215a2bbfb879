// Stand-in for the maker's ad-pack config (com.kk.adpack): the ad units of each slot id (oid).
package com.kk.adpack.config

class AdConfig(val version: Int = 0, val ads: Map<String, List<AdUnit>> = emptyMap()) {

    fun units(oid: String): List<AdUnit> = ads[oid].orEmpty().sortedByDescending { it.priority }

    companion object {
        @JvmStatic
        fun a(): AdConfig = AdConfig()
    }
}
