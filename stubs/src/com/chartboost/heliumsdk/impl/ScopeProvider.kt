// Stand-in for the maker's widget library (com.kk.widget, not served by any registry): the scope
// widget drawing runs in on the main thread.
package com.chartboost.heliumsdk.impl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

object ScopeProvider {
    val mainScope: CoroutineScope = MainScope()
}
