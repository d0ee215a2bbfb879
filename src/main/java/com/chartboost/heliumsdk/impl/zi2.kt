package com.chartboost.heliumsdk.impl

import com.bralerix.app.data.model.sticker.ResStickerItem

/** The story editor's sticker groups from the backend. */
object zi2 {
    @JvmField
    val a: zi2 = this

    suspend fun c(): List<ResStickerItem> = DataSetRemoteDataSource.getStickerResList("sticker_pack").items.orEmpty()
}
