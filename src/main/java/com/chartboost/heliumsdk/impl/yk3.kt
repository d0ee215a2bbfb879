package com.chartboost.heliumsdk.impl

import com.bralerix.app.track.TrackSpec

/** Tracking of Mine's font and DIY pages; type 0 handwriting font, 1 cool font, 2 text art. */
object yk3 {
    @JvmField
    val a = this

    private val typeNames = mapOf(0 to "handwriting", 1 to "coolfont", 2 to "textart")

    fun b(type: Int, title: String?, key: String?): TrackSpec = TrackSpec().apply {
        pageName = PAGE
        this.type = typeNames[type] ?: type.toString()
        this.title = title.orEmpty()
        this.key = key.orEmpty()
    }

    /** As [b], with the list's mode (0 handwriting fonts, 1 cool fonts) as an extra. */
    fun c(type: Int, mode: Int, title: String?, key: String?): TrackSpec =
        b(type, title, key).putExtra("mode", mode.toString())

    private fun report(action: String, spec: TrackSpec) = zs5.a(PAGE, action, spec)

    fun f(spec: TrackSpec) = report("create_click", spec)

    fun g(spec: TrackSpec) = report("delete", spec)

    fun h(spec: TrackSpec) = report("edit_click", spec)

    fun i(spec: TrackSpec) = report("item_click", spec)

    fun l(spec: TrackSpec) = report("show", spec)

    private const val PAGE = "mine_page"
}
