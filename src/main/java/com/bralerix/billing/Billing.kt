package com.bralerix.billing

import android.app.Application
import com.chartboost.heliumsdk.impl.ke
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal const val DEBUG = false

object Billing {

    private var config: BillingConfig? = null

    /** Sets the application, scope and licence key before the repository is first used. */
    fun init(config: BillingConfig) {
        this.config = config
    }

    /** Without init, the app context and a main scope are used and no licence key is known. */
    val billingRepository: BillingRepository by lazy {
        val config = config ?: BillingConfig().apply {
            application = ke.b().a() as Application
            defaultScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
            publicKey = ""
        }
        BillingRepository(BillingDataSource(config)).also { it.initBillingSdkClient() }
    }
}
