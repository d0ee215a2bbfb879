/*
 * Pairs a character key with a nullable bitmap and the hasStandard flag.
 */
package com.bralerix.handwriting.model

import android.graphics.Bitmap

data class GenerateCharBitmap(val charKey: String, val bitmap: Bitmap?, val hasStandard: Boolean)
