package com.chartboost.heliumsdk.impl

import com.bralerix.app.track.TrackSpec

/**
 * Reports the resource list's download and delete steps on the spec's page.
 */
object oe0 {
    @JvmStatic
    fun c(spec: TrackSpec) = zs5.a(spec.pageName, "delete_confirm_click", spec)

    @JvmStatic
    fun d(spec: TrackSpec) = zs5.a(spec.pageName, "delete_confirm_show", spec)

    @JvmStatic
    fun e(spec: TrackSpec) = zs5.a(spec.pageName, "delete_click", spec)

    @JvmStatic
    fun f(spec: TrackSpec) = zs5.a(spec.pageName, "download_click", spec)
}
