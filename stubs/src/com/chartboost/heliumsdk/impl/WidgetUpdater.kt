// Stand-in for the maker's widget library (com.kk.widget, not served by any registry): what draws
// one home-screen widget into its app widget.
package com.chartboost.heliumsdk.impl

import android.appwidget.AppWidgetManager
import android.content.Context
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize

interface WidgetUpdater {
    fun drawWidget(
        context: Context,
        widget: Widget,
        appWidgetId: Int,
        widgetSize: WidgetSize,
        appWidgetManager: AppWidgetManager,
        isFullUpdate: Boolean,
    )
}
