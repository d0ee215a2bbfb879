/*
 * Reports subscription page events through zs5.a. The buy events share report, which uses an empty
 * TrackSpec when none is given and adds the product's sku. The show event lists all offered
 * products in one extra.
 */
package com.chartboost.heliumsdk.impl

import com.bralerix.app.data.model.subscribe.ProductConfig
import com.bralerix.app.track.TrackSpec

/** Events of the subscription page. */
object sh5 {
    private const val PAGE = "subscription_page"

    private fun report(event: String, spec: TrackSpec?, product: ProductConfig?) {
        val target = spec ?: TrackSpec()
        // A null product sends the event without a sku. A given spec is itself changed.
        if (product != null) target.putExtra("sku", product.sku)
        zs5.a(PAGE, event, target)
    }

    fun b(spec: TrackSpec?, product: ProductConfig) = report("buy_click", spec, product)

    fun c(spec: TrackSpec?, product: ProductConfig?) = report("buy_fail", spec, product)

    fun e(spec: TrackSpec?, product: ProductConfig?) = report("buy_start", spec, product)

    fun f(spec: TrackSpec?, product: ProductConfig?) = report("buy_success", spec, product)

    fun d(spec: TrackSpec?, products: List<Pair<String, String>>) {
        val target = spec ?: TrackSpec()
        // Pairs join as first:second, comma-separated. For example, (a, 1) and (b, 2) give
        // "a:1,b:2", and an empty list gives "".
        target.putExtra("products", products.joinToString(",") { "${it.first}:${it.second}" })
        zs5.a(PAGE, "show", target)
    }
}
