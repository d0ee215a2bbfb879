package com.chartboost.heliumsdk.impl

import android.content.Context
import android.os.Bundle
import androidx.annotation.RestrictTo
import com.facebook.AccessToken
import java.math.BigDecimal
import java.util.Currency
import java.util.concurrent.Executor

/**
 * Thin wrapper over mc. Event, value and purchase logging is dropped without notice when bk1.p()
 * returns false, while flush and button clicks always pass through.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class EventLogger(
    private val loggerImpl: mc
) {

    /**
     * The delegate is created with no application id and no access token.
     */
    constructor(context: Context?) : this(
        mc(context, null, null)
    )

    constructor(activityName: String, applicationId: String?, accessToken: AccessToken?) : this(
        mc(activityName, applicationId, accessToken)
    )

    /**
     * Logs the "fb_sdk_settings_changed" event.
     *
     * @param parameters [Bundle] passed on as the event's parameters.
     */
    fun logSettingsChanged(parameters: Bundle) {
        // Logged when bit 2 of "previous" is set, otherwise only when bk1.p() allows it
        if ((parameters.getInt("previous") and 2) == 0 && !bk1.p()) {
            return
        }
        loggerImpl.o("fb_sdk_settings_changed", null, parameters)
    }

    /**
     * Logs an app event according to parameters.
     *
     * @param eventName    Event name to be recorded.
     * @param valueToSum   value logged with the event.
     * @param parameters   [Bundle] that stores map of events' extra parameters to be
     * recorded.
     */
    fun logEventValue(eventName: String?, valueToSum: Double, parameters: Bundle?) {
        // When the check fails, nothing is passed to the delegate and the caller gets no signal.
        if (bk1.p()) {
            loggerImpl.k(eventName, valueToSum, parameters)
        }
    }

    /**
     * Logs an app event according to parameters.
     *
     * @param eventName  Event name to be recorded.
     * @param parameters [Bundle] that stores map of events' extra parameters to be recorded.
     */
    fun logEvent(eventName: String?, parameters: Bundle?) {
        if (bk1.p()) {
            loggerImpl.l(eventName, parameters)
        }
    }

    /**
     * Logs a purchase event under the given event name.
     *
     * @param eventName      Event name to be recorded.
     * @param purchaseAmount Amount of purchase.
     * @param currency       Currency used to complete the transaction.
     * @param parameters     [Bundle] that stores map of events' extra parameters to be
     * recorded.
     */
    fun logPurchaseEvent(
        eventName: String?,
        purchaseAmount: BigDecimal?,
        currency: Currency?,
        parameters: Bundle?
    ) {
        if (bk1.p()) {
            loggerImpl.p(eventName, purchaseAmount, currency, parameters)
        }
    }

    /**
     * Logs a purchase.
     *
     * @param purchaseAmount Amount of purchase.
     * @param currency       Currency used to complete the transaction.
     * @param parameters     [Bundle] that stores map of events' extra parameters to be
     * recorded.
     */
    fun logPurchase(
        purchaseAmount: BigDecimal?,
        currency: Currency?,
        parameters: Bundle?
    ) {
        if (bk1.p()) {
            loggerImpl.s(purchaseAmount, currency, parameters)
        }
    }

    /**
     * This runs whether or not bk1.p() allows logging.
     */
    fun flush() {
        loggerImpl.j()
    }

    /**
     * @param eventName  The name of the event.
     * @param buttonText The text of the button.
     */
    fun logButtonClick(eventName: String?, buttonText: String?) {
        // This is forwarded without the bk1.p() check that guards the other log methods.
        loggerImpl.n(eventName, buttonText)
    }

    companion object {
        fun getExecutor(): Executor {
            return mc.h()
        }

        fun getFlushMode(): jc.b {
            return mc.j()
        }

        fun getAppIdentifier(): String {
            return mc.l()
        }

        @RestrictTo(RestrictTo.Scope.GROUP_ID)
        fun setUserData(ud: Map<String, String>) {
            a36.g(ud)
        }

        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
        fun newLogger(
            activityName: String,
            applicationId: String?,
            accessToken: AccessToken?
        ): EventLogger {
            // Same as calling the three-argument constructor directly.
            return EventLogger(activityName, applicationId, accessToken)
        }
    }
}
