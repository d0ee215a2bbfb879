package com.chartboost.heliumsdk.impl

import com.bralerix.app.ui.ins.hashtag.edit.InsHashTagCustom
import com.bralerix.inputmethod.hashtag.model.HashTagItemGroup
import com.bralerix.inputmethod.hashtag.model.HashTagRecent
import com.bralerix.inputmethod.hashtag.model.HashTagUnlocked
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** JSON of the hashtag files and of the hashtag group list in remote config or raw/hashtag_list. */
class HashTagJsonCodec {
    private val gson = Gson()

    fun parseGroups(json: String): List<HashTagItemGroup> =
        gson.fromJson<List<HashTagItemGroup>>(json, object : TypeToken<List<HashTagItemGroup>>() {}.type).orEmpty()

    /** An empty or unreadable file gives no keys. */
    fun parseUnlocked(json: String): HashTagUnlocked =
        gson.fromJson(json, HashTagUnlocked::class.java)?.takeIf { it.items != null } ?: HashTagUnlocked.empty()

    fun parseRecent(json: String): HashTagRecent =
        gson.fromJson(json, HashTagRecent::class.java)?.takeIf { it.items != null } ?: HashTagRecent.empty()

    fun encodeRecent(recent: HashTagRecent): String = gson.toJson(recent)

    fun parseCustom(json: String): InsHashTagCustom? = gson.fromJson(json, InsHashTagCustom::class.java)

    fun encodeCustom(custom: InsHashTagCustom): String = gson.toJson(custom)
}
