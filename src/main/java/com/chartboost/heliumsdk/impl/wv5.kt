/*
 * Loads another app's launcher icon off the main thread, shows it in the given image view, and
 * derives two colours from it: an opaque bar colour and a translucent mask. The nested class a
 * only carries those two colours back to the caller.
 */
package com.chartboost.heliumsdk.impl

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.toBitmap
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Try-out page background taken from a theme package's icon, with its bar and mask colours. */
object wv5 {

    class a(private val barColor: Int, private val maskColor: Int) {
        fun b(): Int = barColor
        fun e(): Int = maskColor
    }

    @JvmStatic
    suspend fun o(imageView: ImageView, packageName: String): a {
        val context = imageView.context
        val icon: Drawable? = withContext(Dispatchers.IO) {
            // getApplicationIcon throws for a package that is not installed; runCatching turns
            // that into a null icon.
            runCatching { context.packageManager.getApplicationIcon(packageName) }.getOrNull()
        }
        // Draws the icon into a single pixel whose colour stands for the whole icon. Alpha is
        // forced to 0xFF so a transparent icon still gives a solid bar. With no icon, the default
        // bar colour from resources is used.
        val color = icon?.toBitmap(1, 1)?.getPixel(0, 0)?.let { ColorUtils.setAlphaComponent(it, 0xFF) }
            ?: ContextCompat.getColor(context, R.color.tryout_bar_default)
        imageView.setImageDrawable(icon)
        // The mask is the same colour at alpha 0x99 (153 of 255, about 60%); with no icon the mask
        // is fully transparent.
        return a(color, ColorUtils.setAlphaComponent(color, 0x99).takeIf { icon != null } ?: Color.TRANSPARENT)
    }
}
