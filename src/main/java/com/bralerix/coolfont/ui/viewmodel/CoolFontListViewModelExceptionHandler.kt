/*
 * Handles uncaught failures from the list model's coroutines: it always ends the initial-loading
 * state, and sets the error flag only when no list content is shown yet.
 */
package com.bralerix.coolfont.ui.viewmodel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CoolFontListViewModelExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val model: CoolFontListViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model._initialLoading.value = false
        val items = model.items.value
        if (items.isNullOrEmpty()) {
            model._error.value = true
        }
    }
}
