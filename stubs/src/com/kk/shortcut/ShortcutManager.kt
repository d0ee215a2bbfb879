// Stand-in for the maker's shortcut library (com.kk.shortcut, not served by any registry): pins a
// launcher shortcut with a custom icon that opens another app through ShortcutProxyActivity.
package com.kk.shortcut

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat

object ShortcutManager {

    fun getShortcutId(packageName: String, appName: String, url: String?): String =
        "$packageName/$appName/${url.orEmpty().hashCode()}"

    /** Pinned shortcuts can only be read from Android 8 on; before that none counts as installed. */
    fun isShortcutInstalled(context: Context, id: String): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false
        val manager = context.getSystemService(android.content.pm.ShortcutManager::class.java) ?: return false
        return manager.pinnedShortcuts.any { it.id == id }
    }

    fun addShortcut(
        context: Context,
        packageName: String,
        appName: String,
        activityName: String,
        icon: Bitmap,
        url: String?
    ): Boolean {
        val intent = Intent().setClassName(context, "com.kk.shortcut.ShortcutProxyActivity")
            .setAction(Intent.ACTION_VIEW)
            .putExtra("packageName", packageName)
            .putExtra("mainActivity", activityName)
        val info = ShortcutInfoCompat.Builder(context, getShortcutId(packageName, appName, url))
            .setShortLabel(appName)
            .setIcon(IconCompat.createWithBitmap(icon))
            .setIntent(intent)
            .build()
        return ShortcutManagerCompat.requestPinShortcut(context, info, null)
    }
}
