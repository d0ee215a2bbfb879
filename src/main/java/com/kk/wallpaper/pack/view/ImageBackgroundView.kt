/*
 * Displays one image URI as a background view, loaded by Glide.
 */
package com.kk.wallpaper.pack.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide

class ImageBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    fun setData(imageUri: Uri) {
        // CENTER_CROP fills the whole view and crops any overflow, so no borders show.
        scaleType = ImageView.ScaleType.CENTER_CROP
        Glide.with(this).load(imageUri).into(this)
    }
}
