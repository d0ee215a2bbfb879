// Stand-in for the maker's widget library (com.kk.widget, not served by any registry): the scope
// widget drawing runs in off the main thread.
package com.chartboost.heliumsdk.impl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object BackgroundScopeProvider {
    val backgroundScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}
