package com.bralerix.app.data.model.common

/**
 * state: 1 loading, 2 loaded, 3 error.
 */
data class ViewState<T>(val state: Int, val date: T)
