/*
 * Renders app widgets into RemoteViews and pushes them to AppWidgetManager, while subclasses
 * supply the layout id, the RemoteViews and the actual drawing. drawWidget records the widget and
 * then takes one of two paths. If getWidgetLayoutId returns anything but -1, it inflates a real
 * View with AsyncLayoutInflater; otherwise it draws straight into the RemoteViews. Both paths meet
 * in drawSyncLayout, which awaits drawLayout, calls onWidgetDrawn and, when the size has a
 * background URL, loads a blurred bitmap with Glide on the IO dispatcher. applyBackground places
 * that bitmap and issues the final updateAppWidget.
 */
package com.chartboost.heliumsdk.impl

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import com.bumptech.glide.Glide
import com.kk.widget.R
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class WidgetRenderer : WidgetUpdater {
    /**
     * Set by drawWidget and reset to null by clearWidget; getWidget reads it back.
     */
    private var currentWidget: Widget? = null

    override fun drawWidget(
        context: Context,
        widget: Widget,
        appWidgetId: Int,
        widgetSize: WidgetSize,
        appWidgetManager: AppWidgetManager,
        isFullUpdate: Boolean,
    ) {
        currentWidget = widget
        val layoutResourceId = getWidgetLayoutId(widget, widgetSize)
        val remoteViews = createRemoteViews(context, widget, widgetSize)
        // -1 means no inflatable layout, so drawing goes directly to RemoteViews with a null view.
        if (layoutResourceId != -1) drawAsyncLayout(context, layoutResourceId, widget, appWidgetId, widgetSize, appWidgetManager, isFullUpdate, remoteViews)
        else drawSyncLayout(widget, remoteViews, context, widgetSize, appWidgetId, appWidgetManager, isFullUpdate)
    }

    open fun clearWidget(
        context: Context?,
        appWidgetId: Int,
        size: WidgetSize,
        widget: Widget?
    ) {
        // Cleared before layoutWidget runs, so getWidget returns null during and after the
        // subclass reset.
        currentWidget = null
        layoutWidget(context, appWidgetId, size, widget)
    }

    abstract fun getWidgetLayoutId(
        widget: Widget,
        widgetSize: WidgetSize,
    ): Int

    abstract fun createRemoteViews(
        context: Context,
        widget: Widget,
        widgetSize: WidgetSize,
    ): RemoteViews

    abstract suspend fun drawLayout(
        context: Context,
        remoteViews: RemoteViews,
        widget: Widget,
        appWidgetId: Int,
        size: WidgetSize,
        view: View?,
        appWidgetManager: AppWidgetManager,
        isFullUpdate: Boolean
    )

    abstract fun layoutWidget(
        context: Context?,
        appWidgetId: Int,
        size: WidgetSize,
        newWidget: Widget?
    )

    fun getWidget() = currentWidget

    // Draws the layout first, then loads the size-specific background if the widget has one.
    private fun drawSyncLayout(
        widget: Widget,
        remoteViews: RemoteViews,
        context: Context,
        widgetSize: WidgetSize,
        appWidgetId: Int,
        appWidgetManager: AppWidgetManager,
        isFullUpdate: Boolean,
        view: View? = null
    ) {
        // Launches on the main scope when already on the main thread, and on the background scope
        // otherwise.
        val scp = if(isMainThread) ScopeProvider.mainScope else BackgroundScopeProvider.backgroundScope
        scp.launch {
            // Awaiting here keeps onWidgetDrawn and the background load from starting before
            // drawLayout has finished.
            val job = async {
                drawLayout(context, remoteViews, widget, appWidgetId, widgetSize, view, appWidgetManager, isFullUpdate)
            }
            job.await()
            // For example, MEDIUM picks bgM; if bgM is null, no background is loaded and only
            // drawLayout's output stands.
            val bgUrl = when (widgetSize) {
                WidgetSize.SMALL -> widget.bgS
                WidgetSize.MEDIUM -> widget.bgM
                WidgetSize.LARGE -> widget.bgL
            }
            // Runs before the background load, with a null tag and 0 in place of the real
            // appWidgetId.
            onWidgetDrawn(context, widget, view, null, 0, widgetSize, remoteViews)
            bgUrl?.let {
                drawBackground(remoteViews, widget, widgetSize, context, appWidgetId,
                    bgUrl, view, appWidgetManager)
            }
        }
    }

    open fun onWidgetDrawn(
        context: Context,
        widget: Widget,
        view: View?,
        tag: String?,
        appWidgetId: Int,
        widgetSize: WidgetSize,
        remoteViews: RemoteViews
    ){}

    private fun drawAsyncLayout(
        context: Context,
        layoutResourceId: Int,
        widget: Widget,
        appWidgetId: Int,
        size: WidgetSize,
        appWidgetManager: AppWidgetManager,
        isFullUpdate: Boolean,
        remoteViews: RemoteViews
    ) {
        try {
            val scope = ScopeProvider.mainScope
            scope.launch {
                // AsyncLayoutInflater inflates on a worker thread and calls back on the main
                // thread, so the drawSyncLayout it triggers takes the main scope.
                AsyncLayoutInflater(context).inflate(layoutResourceId, null
                ) { view, resid, parent ->
                    drawSyncLayout(
                        widget,
                        remoteViews,
                        context,
                        size,
                        appWidgetId,
                        appWidgetManager,
                        isFullUpdate,
                        view
                    )
                }
            }
        }catch (e: Exception){

        }
    }

    /**
     * Any exception outside the inner Glide try is caught and printed, so a failed load leaves the
     * widget as drawLayout left it.
     */
    open suspend fun drawBackground(
        remoteViews: RemoteViews,
        widget: Widget,
        widgetSize: WidgetSize,
        context: Context,
        appWidgetId: Int,
        bgUrl: String,
        view: View?,
        appWidgetManager: AppWidgetManager
    ) {
        try {
            val sizePair = WidgetSizeHelper.getSizePair(widgetSize)
            // Loads the blurred background off the main thread; yields Unit when loading fails.
            val bm = withContext(Dispatchers.IO) {
                try {
                    // Blur radius is 15 dp converted through Dimens.dp; the bitmap is requested at
                    // the size pair's width and height, bypassing the memory cache.
                    val blur = BlurTransformation(Dimens.dp(15))
                    val b = Glide.with(context).asBitmap()
                        .load(bgUrl)
                        .transform(blur)
                        .skipMemoryCache(true)
                        .submit(sizePair.first, sizePair.second).get()
                    b
                } catch (ignored: Exception) {
                }
            }
            // The inner catch yields Unit, so this check skips applying anything when the load
            // failed.
            if (bm is Bitmap) withContext(Dispatchers.Main) {
                applyBackground(bm, view, remoteViews, sizePair, context, appWidgetId, widgetSize, appWidgetManager)
            }
        }catch (e: Exception){ e.printStackTrace() }
    }

    fun applyBackground(
        bgBitmap: Bitmap,
        view: View?,
        remoteViews: RemoteViews,
        sizePair: Pair<Int, Int>,
        context: Context,
        appWidgetId: Int,
        widgetSize: WidgetSize,
        appWidgetManager: AppWidgetManager
    ) {
        // With an inflated view, the bitmap goes into R.id.f inside that view, and a blurred
        // snapshot of the whole view is rendered into R.id.l of the RemoteViews.
        if (view != null) {
            view.findViewById<ImageView>(R.id.f)!!.setImageBitmap(bgBitmap)
            remoteViews.setImageViewBitmap(
                R.id.l,
                ImageBlurHelper.blur(view, sizePair.first, sizePair.second)
            )
        } else remoteViews.setImageViewBitmap(R.id.f, bgBitmap)
        // WidgetStateHelper runs on the RemoteViews before they are sent to the manager.
        WidgetStateHelper.updateViews(context, appWidgetId, widgetSize, remoteViews)
        try {
            // A failure to push the update is printed rather than rethrown.
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Compares the calling thread's Looper with the main Looper; a thread without a Looper yields
     * false.
     */
    val isMainThread: Boolean
        get() = (Looper.myLooper() == Looper.getMainLooper())
}
