package com.chartboost.heliumsdk.impl

import android.media.ExifInterface
import java.io.FileDescriptor

/** Image orientation helpers. */
object nd2 {
    /** The clockwise rotation in degrees that the image's EXIF orientation asks for; 0 when unknown. */
    @JvmStatic
    fun a(fd: FileDescriptor?): Int {
        fd ?: return 0
        return try {
            when (ExifInterface(fd).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: Exception) {
            0
        }
    }
}
