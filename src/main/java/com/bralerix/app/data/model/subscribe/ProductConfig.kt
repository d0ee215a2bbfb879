package com.bralerix.app.data.model.subscribe

import android.content.Context
import com.bralerix.app.data.model.common.Item

/** One subscription product of the remote config; price and period are filled from billing. */
data class ProductConfig(
    val sku: String = "",
    val title: String = "",
    val price: String = "",
    val isActive: Boolean = true,
) : Item {
    var isSelect: Boolean = false
    var periodDays: Int = 0

    fun c(context: Context): CharSequence = if (price.isEmpty()) title else "$title  $price"
}
