/*
 * The steps of one buy that BillingDataSource emits on its buy-process flow.
 */
package com.bralerix.billing

enum class SkuBuyProcess {
    SKU_BUY_START,
    SKU_BUY_FAIL,
    SKU_BUY_CANCEL,
    SKU_BUY_SUCCESS
}
