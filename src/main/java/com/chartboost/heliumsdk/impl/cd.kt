/*
 * Lists launcher activities through PackageManager as AppInfo records. a runs on the IO
 * dispatcher, leaves out this app's own package and sorts by lowercased label. b finds the first
 * launcher activity of one package using the context from ke.b().a().
 */
package com.chartboost.heliumsdk.impl

import android.content.Context
import android.content.Intent
import com.bralerix.app.data.model.icon.AppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Installed apps with a launcher entry. */
object cd {
    private fun launcherIntent() = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)

    suspend fun a(context: Context): List<AppInfo> = withContext(Dispatchers.IO) {
        val pm = context.packageManager
        // An app with several launcher activities appears once for each of them.
        pm.queryIntentActivities(launcherIntent(), 0)
            .filter { it.activityInfo.packageName != context.packageName }
            .map { AppInfo(it.loadLabel(pm).toString(), it.activityInfo) }
            .sortedBy { it.appName.lowercase() }
    }

    fun b(pkg: String): AppInfo? {
        // Returns null when ke.b().a() gives no context.
        val context = ke.b().a() ?: return null
        val pm = context.packageManager
        val info = pm.queryIntentActivities(launcherIntent().setPackage(pkg), 0).firstOrNull()
            ?: return null
        return AppInfo(info.loadLabel(pm).toString(), info.activityInfo)
    }
}
