/*
 * Loads a background image and a set of element images with Glide, then hands them to the listener
 * once all are ready. start launches one coroutine on the main-thread scope, and that coroutine
 * starts a parallel async decode for each image. Each decode runs on the IO dispatcher and blocks
 * on a Glide future recorded under the lock. Only element images are rescaled by screen density
 * and view scale. cancelAll cancels the shared job and the pending futures, and uncaught failures
 * reach the listener's onError.
 */
package com.chartboost.heliumsdk.impl

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.ArrayMap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.target.Target
import com.wallo.jbox2d.BoxElements
import com.wallo.jbox2d.DrawableElement
import com.wallo.jbox2d.Element
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OnlineElementsProvider(private val scale: Float) : ImageProvider() {
    init {
        DebugLog.log("LogUtil", "viewScale = $scale")
    }

    private val futures = mutableListOf<FutureTarget<Drawable>>()

    /**
     * Forwards any exception escaping a coroutine in scope to the listener; with no listener set,
     * the exception is dropped.
     */
    private val exceptionHandler = object :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                this@OnlineElementsProvider.listener?.onError(exception)
            }
        }

    /**
     * Shared parent of every launched coroutine; once cancelAll cancels it, later start calls
     * launch nothing that runs.
     */
    private val job = Job()

    private val scope = CoroutineScope(Dispatchers.Main + job + exceptionHandler)

    private val lock = Any()

    private suspend fun decodeImage(
        context: Context, url: String, width: Int, height: Int, applyScale: Boolean
    ): Drawable {
        // get() blocks, so it runs on IO; the future is recorded before blocking so cancelAll can
        // cancel it mid-load.
        return withContext(Dispatchers.IO) {
            val drawable: Drawable = Glide.with(context)
                .load(url)
                .skipMemoryCache(true)
                .submit(width, height).also { future ->
                    synchronized(lock) {
                        futures += future
                    }
                }.get()

            if (!applyScale) return@withContext drawable

            // Scale relative to a base density of 2, adjusted by the view scale.
            val density = Resources.getSystem().displayMetrics.density / 2 * scale
            if (density == 1f) return@withContext drawable
            val w = (drawable.intrinsicWidth * density).toInt()
            val h = (drawable.intrinsicHeight * density).toInt()

            ScaledDrawable(drawable, w, h)
        }
    }

    override fun cancelAll() {
        if (job.isActive) {
            job.cancel()
        }

        synchronized(lock) {
            try {
                for (i in futures.indices) {
                    val future = futures.getOrNull(i)
                    // Skips null slots and futures already cancelled or finished, so only pending
                    // ones are cancelled.
                    if (future?.isCancelled != false || future.isDone) continue
                    future.cancel(true)
                }
                futures.clear()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun start(context: Context, boxElements: BoxElements) {
        scope.launch {
            val bgDeferred = async {
                decodeImage(
                    context, boxElements.bgUrl, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL, false
                )
            }
            // Equal elements share one key, so only the last one's image is kept; iteration
            // follows ArrayMap's order, not necessarily the input order.
            val elementDeferreds = ArrayMap<Element, Deferred<Drawable>>()

            for (element in boxElements.elements) {
                val deferred = async {
                    decodeImage(
                        context,
                        element.url,
                        Target.SIZE_ORIGINAL,
                        Target.SIZE_ORIGINAL,
                        true
                    )
                }
                elementDeferreds[element] = deferred
            }

            // Every decode starts before the first await, so they run in parallel; a failed one
            // cancels this launch and onSuccess is not called.
            val bg = bgDeferred.await()
            val drawables = mutableListOf<DrawableElement>()
            for ((element, deferred) in elementDeferreds) {
                val drawable = deferred.await()
                drawables += DrawableElement(drawable, element.density, element.shape == 1)
            }

            listener?.onSuccess(bg, drawables)
        }
    }
}
