/*
 * Tests whether an item is a LoadingViewItem, usable directly as a predicate in collection calls.
 */
package com.bralerix.recommend.adapter

import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.LoadingViewItem

internal object LoadingItemPredicate : (Item) -> Boolean {
    override fun invoke(item: Item): Boolean = item is LoadingViewItem
}
