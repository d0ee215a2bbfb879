package com.chartboost.heliumsdk.impl

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens web pages and store listings. */
object g22 {
    private fun view(context: Context, uri: Uri) {
        yc.b(context, Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    @JvmStatic
    fun f(context: Context, url: String) {
        view(context, Uri.parse(url))
    }

    /** The store page of [packageName], tagged with [referrer]. */
    @JvmStatic
    fun c(context: Context, packageName: String, referrer: String) {
        view(context, Uri.parse("market://details?id=$packageName&referrer=${Uri.encode(referrer)}"))
    }

    /** A download link, tagged with [referrer] when there is one. */
    @JvmStatic
    fun h(context: Context, url: String, referrer: String?) {
        val uri = Uri.parse(url)
        view(context, if (referrer.isNullOrEmpty()) uri else uri.buildUpon().appendQueryParameter("referrer", referrer).build())
    }
}
