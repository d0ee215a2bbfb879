package com.quaberia.diy.theme.res.bg.model

import android.net.Uri

/** A picked background saved on the device (uri null when the download failed). */
data class BgDownloadResult(val uri: Uri?, val url: String, val isPurchase: Boolean)
