/*
 * Reports wallpaper page events. Detail page methods build a fresh spec from the wallpaper, add
 * the unlock type or apply target where the event has one, and send it to zs5.a. k and j report
 * list page events under a page name built from the category.
 */
package com.chartboost.heliumsdk.impl

import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.wallpaper.module.Wallpaper

/** Events of the wallpaper list and detail pages. */
object ya6 {
    @JvmField
    val a: ya6 = this

    /**
     * A null wallpaper still gives a spec, with an empty key and title. open_type is always set
     * here, whereas tr4 fills it only when it is missing.
     */
    private fun spec(wallpaper: Wallpaper?) = TrackSpec().apply {
        type = vq4.WALLPAPER.typeName
        key = wallpaper?.key ?: ""
        title = wallpaper?.title ?: ""
        unlockList = qs5.o(wallpaper?.lock)
        putExtra("open_type", zs5.b())
    }

    fun g(wallpaper: Wallpaper?) = zs5.a("wallpaper_detail_page", "show", spec(wallpaper))

    fun i(wallpaper: Wallpaper?) = zs5.a("wallpaper_detail_page", "unlock_click", spec(wallpaper))

    fun h(wallpaper: Wallpaper?, unlockType: String) =
        zs5.a("wallpaper_detail_page", "unlock", spec(wallpaper).apply { this.unlockType = unlockType })

    fun f(wallpaper: Wallpaper?, unlockType: String) =
        zs5.a("wallpaper_detail_page", "apply_click", spec(wallpaper).apply { this.unlockType = unlockType })

    fun e(wallpaper: Wallpaper?, unlockType: String, target: String?) =
        zs5.a("wallpaper_detail_page", "apply", spec(wallpaper).apply {
            this.unlockType = unlockType
            // A null target is reported as "0".
            this.target = target ?: "0"
        })

    fun k(category: String?, title: String?) = zs5.a("wallpaper_page", "rs_click", TrackSpec().apply {
        // A null category gives the page name "wallpaper_page_".
        pageName = "wallpaper_page_${category.orEmpty()}"
        this.title = title.orEmpty()
    })

    fun j(category: String?) = zs5.a("wallpaper_page", "show", TrackSpec().apply {
        pageName = "wallpaper_page_${category.orEmpty()}"
    })
}
