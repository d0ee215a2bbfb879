/*
 * Wraps an ap layer as a c33 through bd5.
 */
package com.chartboost.heliumsdk.impl

object cd5 {
    fun b(layer: ap): c33 = bd5(layer)
}
