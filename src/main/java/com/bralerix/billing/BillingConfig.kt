/*
 * Holds a debug flag plus a key, application and scope that must be assigned after construction;
 * toString throws until all three are set.
 */
package com.bralerix.billing

import android.app.Application
import kotlinx.coroutines.CoroutineScope

data class BillingConfig(
    val isDebug: Boolean = false,
) {

    lateinit var publicKey: String
    lateinit var application: Application
    lateinit var defaultScope: CoroutineScope

    override fun toString(): String {
        return "BillingConfig(isDebug=$isDebug, publicKey='$publicKey', application=$application, defaultScope=$defaultScope)"
    }
}
