/*
 * List Item that carries an optional ad; EditAdViewHolder.bind reads it.
 */
package com.bralerix.handwriting.model

import com.chartboost.heliumsdk.impl.j71
import com.bralerix.app.data.model.common.Item

data class ContentAdItem(
    val ad: j71?,
) : Item
