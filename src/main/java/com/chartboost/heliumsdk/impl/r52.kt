/*
 * Sends analytics events for the hashtag detail page. Each public entry point passes a fixed event
 * name to report, which builds a spec from the group's key and title, sets its page name when one
 * is given, and hands it to zs5.a under this page.
 */
package com.chartboost.heliumsdk.impl

import com.bralerix.inputmethod.hashtag.model.HashTagItemGroup

/**
 * Reports the hashtag detail page's steps for one group.
 */
object r52 {
    private const val PAGE = "hashtag_detail_page"

    private fun report(group: HashTagItemGroup?, pageName: String?, event: String) {
        // A null group passes a null key and a null title to the builder.
        val spec = InsTrackReporter.INSTANCE.buildHashtagSpec(group?.key, group?.title)
        // A null pageName leaves the page name as buildHashtagSpec returned it.
        pageName?.let { spec.pageName = it }
        zs5.a(PAGE, event, spec)
    }

    @JvmStatic
    fun a(group: HashTagItemGroup?, pageName: String?) = report(group, pageName, "apply")

    @JvmStatic
    fun b(group: HashTagItemGroup?, pageName: String?) = report(group, pageName, "apply_click")

    @JvmStatic
    fun c(group: HashTagItemGroup?, pageName: String?) = report(group, pageName, "show")

    @JvmStatic
    fun d(group: HashTagItemGroup?, pageName: String?) = report(group, pageName, "unlocked")

    @JvmStatic
    fun e(group: HashTagItemGroup?, pageName: String?) = report(group, pageName, "unlock_click")
}
