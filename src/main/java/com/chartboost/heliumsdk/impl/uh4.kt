/*
 * Reports the puzzle wallpaper maker's events: each method sends the caller's spec unchanged under
 * the page name PAGE with its own event name.
 */
package com.chartboost.heliumsdk.impl

import com.bralerix.app.track.TrackSpec

/** Events of the puzzle wallpaper maker. */
object uh4 {
    @JvmField
    val a: uh4 = this

    private const val PAGE = "puzzle_wallpaper_page"

    fun a(spec: TrackSpec) = zs5.a(PAGE, "layer_click", spec)

    fun b(spec: TrackSpec) = zs5.a(PAGE, "save_click", spec)

    fun c(spec: TrackSpec) = zs5.a(PAGE, "show", spec)

    fun d(spec: TrackSpec) = zs5.a(PAGE, "unlock", spec)
}
