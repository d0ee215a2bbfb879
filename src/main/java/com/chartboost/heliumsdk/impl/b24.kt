/*
 * Callback with two hooks: a takes a nullable me0 item, b an re0 status.
 */
package com.chartboost.heliumsdk.impl

interface b24 {
    fun a(item: me0?)
    fun b(status: re0)
}
