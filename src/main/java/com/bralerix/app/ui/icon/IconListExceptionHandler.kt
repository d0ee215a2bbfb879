/*
 * Turns an uncaught failure in an icon-list coroutine into view model state: the initial-loading
 * flag is cleared, and the error flag is set unless items are already shown.
 */
package com.bralerix.app.ui.icon

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class IconListExceptionHandler(key: CoroutineContext.Key<CoroutineExceptionHandler>, private val model: IconListViewModel) : AbstractCoroutineContextElement(
    key
), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model._initialLoading.value = false
        // Only report an error while nothing has been loaded yet.
        val items = model.items.value
        // The != false test treats null items, meaning nothing was ever loaded, the same as an
        // empty list.
        if (items?.isEmpty() != false) {
            model._error.value = true
        }
    }
}
