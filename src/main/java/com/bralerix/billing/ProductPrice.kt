/*
 * Holds a product's display price data, filled in after construction through mutable fields, with
 * EMPTY as a blank placeholder.
 */
package com.bralerix.billing

import androidx.annotation.Keep
import kotlin.time.Duration

@Keep
data class ProductPrice(val id: String) {

    companion object {
        val EMPTY = ProductPrice("")
    }

    // 价格（微单位）。
    var priceAmountMicros: Long = 0

    // 格式化的价格。
    var price: String = ""

    // ISO 4217 货币代码。
    var priceCurrencyCode: String = ""

    // 格式化的原价。
    var originalPrice: String = ""

    // 免费试用期, ISO 8601 格式
    var freeTrialPeriod: String = ""

    // 免费试用天数，无法解析时为 -1
    val periodDay: Int
        get() {
            // For example, P3D gives 3 and partial days are truncated, while a blank string or one
            // the Kotlin parser rejects gives -1.
            if (freeTrialPeriod.isEmpty()) {
                return -1
            }
            return Duration.parseIsoStringOrNull(freeTrialPeriod)?.inWholeDays?.toInt() ?: -1
        }

    val isEmpty: Boolean
        get() {
            // A product counts as empty until a formatted price is set, even when it has an id.
            return id.isEmpty() || price.isEmpty()
        }

    override fun toString(): String {
        return "ProductPrice(id='$id', price='$price', priceAmountMicros=$priceAmountMicros, priceCurrencyCode='$priceCurrencyCode', originalPrice='$originalPrice', freeTrialPeriod='$freeTrialPeriod')"
    }

}
