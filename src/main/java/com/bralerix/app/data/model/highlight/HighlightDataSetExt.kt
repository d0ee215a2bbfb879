/*
 * An extension on a possibly null set that forwards to HighlightDataSetKt.getAllItems.
 */
@file:JvmName("HighlightDataSetExtKt")

package com.bralerix.app.data.model.highlight

fun HighlightDataSet?.getAllItems(): List<HighlightItem> = HighlightDataSetKt.getAllItems(this)
