package com.quaberia.diy.theme.complete.model

import android.graphics.Bitmap

/** The backgrounds a DIY theme is saved with: as picked, as adjusted (blur), and the default. */
class DiyCompleteTheme(val imageBitmap: Bitmap?, val adjustImageBitmap: Bitmap?, val defaultImageBitmap: Bitmap?)
