// Stand-in for the maker's widget library (com.kk.widget, not served by any registry): a tap on
// a drawn widget opens the app's widget library for that widget.
package com.chartboost.heliumsdk.impl

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import androidx.core.os.bundleOf
import com.bralerix.app.main.mine.download.MineDownloadActivity
import com.kk.widget.R
import com.kk.widget.model.WidgetSize

object WidgetStateHelper {
    fun updateViews(context: Context, appWidgetId: Int, size: WidgetSize, remoteViews: RemoteViews) {
        val extras = bundleOf("widgetSize" to size.ordinal, "appWidgetId" to appWidgetId, "source" to "widget")
        val intent = PendingIntent.getActivity(
            context, appWidgetId, MineDownloadActivity.intent(context, extras),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        remoteViews.setOnClickPendingIntent(R.id.f, intent)
    }
}
