package com.chartboost.heliumsdk.impl

import com.quaberia.diy.textart.model.create.TextArtFeedItem

/** Tap on a DIY text-art row: the host opens it, or deletes it while the list is in edit mode. */
interface l14 {
    fun a(item: TextArtFeedItem)
}
