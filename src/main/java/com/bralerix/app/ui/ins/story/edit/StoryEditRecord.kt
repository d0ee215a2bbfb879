/*
 * Holds the ordered layer list of one story edit, with an optional front layer at index 0 and an
 * optional selected layer. The companion factories load bitmaps on the IO dispatcher from a Uri, a
 * template or a thumbnail URL. They wrap those bitmaps as layers and pass them to the constructor,
 * which puts the front layer first and the other layers after it in the given order.
 */
package com.bralerix.app.ui.ins.story.edit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.Typeface
import android.net.Uri
import android.util.Log
import android.widget.ImageView.ScaleType
import com.chartboost.heliumsdk.impl.ap
import com.chartboost.heliumsdk.impl.bd5
import com.chartboost.heliumsdk.impl.c33
import com.chartboost.heliumsdk.impl.cd5
import com.chartboost.heliumsdk.impl.fm5
import kotlinx.coroutines.Dispatchers
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.lt
import com.chartboost.heliumsdk.impl.md2
import com.bralerix.app.data.model.ins.story.InsStoryTemplate
import com.bralerix.app.ui.ins.story.maker.PhotoMakerView
import java.util.LinkedList
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class StoryEditRecord(private var frontLayer: c33? = null, layers: List<c33>? = null) {
    /**
     * The front layer, when present, sits at index 0, while addLayer appends to the end and the
     * init scan starts from the end.
     */
    val layers: LinkedList<c33> = LinkedList<c33>()
    /**
     * Only the init block sets this, and only when a layers list is given, so a record built from
     * a front layer alone starts with null.
     */
    var selectedLayer: c33? = null

    init {
        if (frontLayer != null) {
            this.layers.add(frontLayer!!)
        }

        layers?.let {
            this.layers.addAll(it)
            // Select the topmost layer that is not a background layer.
            val iterator =
                this.layers.listIterator(
                    this.layers.size,
                )
            // The scan includes the front layer, so for [front, x] where x is a bd5 the front
            // layer is selected unless it is also a bd5; if every layer is a bd5, the selection
            // stays null.
            while (iterator.hasPrevious()) {
                val layer = iterator.previous()
                if (layer !is bd5) {
                    selectedLayer = layer
                    break
                }
            }
        }
    }

    fun bringToFront(layer: c33) {
        // Removes the current front layer by equality before inserting the new one at index 0;
        // when frontLayer is null nothing is removed, and the selection is not changed.
        layers.remove(frontLayer)
        layers.add(0, layer)
        frontLayer = layer
    }

    fun addLayer(layer: c33) {
        layers.add(layer)
    }

    fun indexOfFrontLayer(): Int {
        // Gives -1 when frontLayer is null or no longer in the list.
        return layers.indexOf(frontLayer)
    }

    companion object {
        private val unitSafeZone = RectF(0f, 0f, 1f, 1f)

        suspend fun createFromUri(uri: Uri, safeZone: RectF): StoryEditRecord {
            if (lt.g) {
                Log.d("InsStoryRecorder", "createFrom: uri=$uri, safeZone=$safeZone")
            }
            return withContext(Dispatchers.IO) {
                val context: Context = ke.b().a()
                // A null bitmap gives an empty record with no layers and no selection.
                val bitmap = md2.a(uri, context)
                    ?: return@withContext StoryEditRecord()

                StoryEditRecord(createBitmapLayer(bitmap, safeZone))
            }
        }

        suspend fun createFromTemplate(
            template: InsStoryTemplate,
            safeZone: RectF,
        ): StoryEditRecord {
            if (lt.g) {
                Log.d("InsStoryRecorder", "createFrom: template=$template, safeZone=$safeZone")
            }
            return withContext(Dispatchers.IO) {
                val context: Context = ke.b().a()
                // The background and each template layer load concurrently within the withContext
                // scope, so one throwing load cancels the rest and the exception propagates.
                val backgroundDeferred =
                    async {
                        val bitmap =
                            template.imgUrl?.let { url ->
                                md2.b(url, context)
                            }
                        bitmap?.let { createBitmapLayer(it, safeZone) }
                    }

                val layerDeferreds = mutableListOf<Deferred<c33?>>()
                template.layers?.forEach { layer ->
                    layer?.let {
                        layerDeferreds.add(
                            async {
                                val layerBitmap =
                                    it.url?.let { url ->
                                        md2.b(url, context)
                                    }
                                // Template layers keep their own x1,y1,x2,y2 rect and type and use
                                // CENTER_INSIDE, unlike the full-frame CENTER_CROP layer from
                                // createBitmapLayer.
                                layerBitmap?.let { bitmap ->
                                    return@async ap(
                                        bitmap,
                                        ScaleType.CENTER_INSIDE,
                                        RectF(it.x1, it.y1, it.x2, it.y2),
                                        safeZone,
                                        it.type,
                                    )
                                }
                                return@async null
                            },
                        )
                    }
                }

                val backgroundLayer = backgroundDeferred.await()
                // awaitAll keeps template order, and filterNotNull drops entries with a null url
                // or bitmap; three template layers with one failed load give the background plus
                // two layers.
                val layers = layerDeferreds.awaitAll()
                StoryEditRecord(backgroundLayer, layers.filterNotNull())
            }
        }

        suspend fun createFromThumbUrl(
            thumbUrl: String,
            safeZone: RectF,
        ): StoryEditRecord {
            if (lt.g) {
                Log.d("InsStoryRecorder", "createFrom: thumbUrl=$thumbUrl, safeZone=$safeZone")
            }
            return withContext(Dispatchers.IO) {
                val context: Context = ke.b().a()
                val bitmap =
                    md2.b(thumbUrl, context)
                        ?: return@withContext StoryEditRecord()

                StoryEditRecord(createBitmapLayer(bitmap, safeZone))
            }
        }

        fun createTextLayer(
            text: String,
            color: Int,
            textSize: Float,
            typeface: Typeface?,
            safeZone: RectF,
        ): fm5? {
            // Returns null when no resources are available; the new layer is not added to any
            // record.
            val resources = ke.b().a().resources ?: return null
            return fm5(text, color, textSize, typeface, PhotoMakerView.margin(resources), safeZone)
        }

        private fun createBitmapLayer(
            originBm: Bitmap,
            safeZone: RectF,
        ): c33 {
            // Wraps the whole image with CENTER_CROP over the unit rect, then passes it through
            // cd5.b to become the record's front layer.
            val layer =
                cd5.b(
                    ap(
                        originBm,
                        ScaleType.CENTER_CROP,
                        unitSafeZone,
                        safeZone,
                    ),
                )
            return layer
        }
    }
}
