/*
 * A list item for a loading row whose hasShow flag can be changed.
 */
package com.bralerix.app.data.model.common

data class LoadingViewItem(var hasShow: Boolean) : Item
