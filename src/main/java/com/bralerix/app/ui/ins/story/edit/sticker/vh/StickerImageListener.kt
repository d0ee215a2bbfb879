package com.bralerix.app.ui.ins.story.edit.sticker.vh

import android.graphics.drawable.Drawable
import com.chartboost.heliumsdk.impl.al5
import com.chartboost.heliumsdk.impl.bl0
import com.chartboost.heliumsdk.impl.iq4
import com.chartboost.heliumsdk.impl.p12
import com.bralerix.app.data.model.sticker.ResStickerElement

// Records on the sticker whether its image could be loaded.
class StickerImageListener(val element: ResStickerElement) : iq4<Drawable> {
    /**
     * Each callback overwrites the flag, so it reflects the latest load of this element, not the
     * first one.
     */
    override fun a(
        e: p12?,
        model: Any?,
        target: al5<Drawable?>,
        isFirstResource: Boolean
    ): Boolean {
        element.isDownloaded = false
        return false
    }

    override fun b(
        resource: Drawable,
        model: Any?,
        target: al5<Drawable?>?,
        dataSource: bl0,
        isFirstResource: Boolean
    ): Boolean {
        element.isDownloaded = true
        return false
    }
}
