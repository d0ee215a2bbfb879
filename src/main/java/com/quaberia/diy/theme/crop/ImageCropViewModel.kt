/*
 * Loads a picture from a content Uri as a bitmap, downsampled by a power-of-two sample size until
 * its longer side is at most 1920 and rotated by a degree value, and saves a cropped bitmap to a
 * file shared through FileProvider. decodeUriForBitmap decodes on Dispatchers.IO and publishes
 * either bitmapResult or failedEvent. apply saves on Dispatchers.Default and publishes the Uri, or
 * null, through applyResult. Both run in viewModelScope, so the LiveData values are set on the
 * main thread after the background work returns, and the work is cancelled when the view model is
 * cleared.
 */
package com.quaberia.diy.theme.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.Log
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.c83
import com.chartboost.heliumsdk.impl.lt
import com.chartboost.heliumsdk.impl.nd2
import com.chartboost.heliumsdk.impl.nn1
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.FileDescriptor
import java.io.IOException
import kotlin.math.max

class ImageCropViewModel() : ViewModel() {

    companion object {
        private const val TAG = "ImageCropViewModel"
    }

    private val _bitmapResult = MutableLiveData<Bitmap>()
    val bitmapResult: LiveData<Bitmap> = _bitmapResult

    private val _failedEvent = MutableLiveData<Unit>()
    val failedEvent: LiveData<Unit> = _failedEvent

    private val _applyResult = MutableLiveData<Uri?>()
    val applyResult: LiveData<Uri?> = _applyResult

    fun apply(context: Context, bitmap: Bitmap?) {
        if (bitmap == null) {
            // A null bitmap is reported at once as a null Uri, without starting a coroutine.
            _applyResult.value = null
            return
        }

        viewModelScope.launch {
            val uri = context.saveBitmap(bitmap)
            _applyResult.value = uri
        }
    }

    /**
     * @param uri - the uri of the image that is used for the cropping
     * @param context - a context instance that will be passed from the UI.
     * @return ParcelFileDescriptor - a parcel file descriptor where the image is read from
     */
    private fun getFileDescriptor(uri: Uri, context: Context): ParcelFileDescriptor? {
        // Only an IOException is caught and turned into null; other exceptions from the resolver
        // reach the caller.
        var parcelFileDescriptor: ParcelFileDescriptor? = null

        try {
            parcelFileDescriptor = context.contentResolver.openFileDescriptor(uri, "r")
        } catch (ioException: IOException) {
            ioException.printStackTrace()
        }

        return parcelFileDescriptor
    }

    private suspend fun Context.saveBitmap(bitmap: Bitmap): Uri? = withContext(Dispatchers.Default) {
        try {
            // getUriForFile throws if the file lies outside the paths configured for this
            // authority; that exception, like any from saving, yields a null Uri.
            val savedFile = nn1.U(this@saveBitmap, bitmap)
            FileProvider.getUriForFile(
                this@saveBitmap,
                "coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.provider.files",
                savedFile
            )
        } catch (e: Exception) {
            c83.f(e)
            null
        }
    }

    private suspend fun Context.getBitmapFromUri(uri: Uri): Bitmap? = withContext(Dispatchers.IO) {
        try {

            // The first descriptor is opened only to get the degree value and is closed by use,
            // which also accepts null.
            val degree = getFileDescriptor(uri, this@getBitmapFromUri).use { nd2.a(it?.fileDescriptor) }

            // Downsample so that the longer side is at most 1920
            val parcelFileDescriptor = getFileDescriptor(uri, this@getBitmapFromUri) ?: return@withContext null
            val fileDescriptor: FileDescriptor = parcelFileDescriptor.fileDescriptor
            val options = BitmapFactory.Options()
            // Bounds-only pass: it fills outWidth and outHeight without allocating pixels, giving
            // the size used to pick inSampleSize.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options)
            val maxImageSize = 1920 //1920 8k 7680 4k 3840
            var scale = 1
            options.inSampleSize = scale
            // Example: a 4000px longer side halves to 2000 (scale 2), then 1000 (scale 4). If the
            // bounds are unreadable, outWidth and outHeight stay negative and scale stays 1.
            var size = max(options.outWidth, options.outHeight)
            while (size > maxImageSize) {
                size /= 2
                scale *= 2
                options.inSampleSize = scale
            }
            options.inJustDecodeBounds = false
            var bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options)
            parcelFileDescriptor.close()

            // A degree of 90 or 270 swaps width and height; createBitmap with filter true builds a
            // new rotated bitmap.
            if (degree != 0) {
                val matrix = Matrix()
                matrix.postRotate(degree.toFloat())
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            }

            if (lt.g) Log.i(TAG, "getBitmapFromUri: degree = $degree , bitmap = $bitmap")
            bitmap
        } catch (e: IOException) {
            e.printStackTrace()
            if (lt.g) Log.i(TAG, "getBitmapFromUri: ${e.message}")
            null
        } catch (e: Throwable) {
            e.printStackTrace()
            if (lt.g) Log.i(TAG, "getBitmapFromUri: ${e.message}")
            null
        }
    }

    fun decodeUriForBitmap(context: Context, uri: Uri) {
        viewModelScope.launch {
            val bitmap = context.getBitmapFromUri(uri)
            // A null bitmap from any failure, including a Uri that cannot be opened, is published
            // as failedEvent.
            if (bitmap == null) {
                _failedEvent.value = Unit
            } else {
                _bitmapResult.value = bitmap
            }
        }
    }
}
