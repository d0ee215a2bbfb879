package com.bralerix.app.data.model.common

/** The row that stands for a list's first page while it loads or after it failed. */
data class LoadInitViewItem(val isLoading: Boolean, val isError: Boolean)
