// Stand-in for the Facebook SDK's app-events logger (the first commit's EventLogger wraps it):
// there is no Facebook service here, so every event is written to the local log instead of sent.
package com.chartboost.heliumsdk.impl

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.facebook.AccessToken
import java.math.BigDecimal
import java.util.Currency
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** AppEventsLogger's settings. */
class jc {
    enum class b { AUTO, EXPLICIT_ONLY }
}

/** FacebookSdk: automatic app-event logging is on. */
object bk1 {
    fun p(): Boolean = true
}

/** UserDataStore: the user data sent along with events. */
object a36 {
    private val userData = HashMap<String, String>()

    fun g(ud: Map<String, String>) {
        synchronized(userData) { userData.putAll(ud) }
    }
}

/** AppEventsLoggerImpl: logs each event locally under the activity it was made for. */
class mc(private val activityName: String, private val applicationId: String?, accessToken: AccessToken?) {

    constructor(context: Context?, applicationId: String?, accessToken: AccessToken?) :
        this(context?.javaClass?.simpleName ?: "", applicationId, accessToken)

    private fun log(name: String?, detail: Any?) {
        Log.i(TAG, "$activityName ${applicationId.orEmpty()} $name $detail")
    }

    fun o(eventName: String, valueToSum: Double?, parameters: Bundle) = log(eventName, parameters)

    fun k(eventName: String?, valueToSum: Double, parameters: Bundle?) = log(eventName, "$valueToSum $parameters")

    fun l(eventName: String?, parameters: Bundle?) = log(eventName, parameters)

    fun p(eventName: String?, amount: BigDecimal?, currency: Currency?, parameters: Bundle?) =
        log(eventName, "$amount ${currency?.currencyCode} $parameters")

    fun s(amount: BigDecimal?, currency: Currency?, parameters: Bundle?) =
        log("fb_mobile_purchase", "$amount ${currency?.currencyCode} $parameters")

    fun n(eventName: String?, buttonText: String?) = log(eventName, buttonText)

    /** Events are written as they come, so there is nothing left to flush. */
    fun j() = Unit

    companion object {
        private const val TAG = "AppEvents"
        private val executor = Executors.newSingleThreadExecutor()

        fun h(): Executor = executor

        fun j(): jc.b = jc.b.AUTO

        /** No Facebook app id is configured. */
        fun l(): String = ""
    }
}
