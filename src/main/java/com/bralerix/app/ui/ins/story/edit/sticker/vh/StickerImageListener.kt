/*
 * A Glide request listener marks a sticker element as downloaded or not, depending on how its
 * image load ends.
 */
package com.bralerix.app.ui.ins.story.edit.sticker.vh

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bralerix.app.data.model.sticker.ResStickerElement

// Records on the sticker whether its image could be loaded.
class StickerImageListener(val element: ResStickerElement) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        element.isDownloaded = false
        // Returning false lets Glide carry on with its normal failure handling, such as showing an
        // error drawable.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        element.isDownloaded = true
        // Returning false lets Glide still set the drawable on the target as usual.
        return false
    }
}
