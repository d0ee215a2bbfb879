package com.chartboost.heliumsdk.impl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Application-wide coroutine scope for work that outlives a screen. */
object ta2 {
    val n: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}
