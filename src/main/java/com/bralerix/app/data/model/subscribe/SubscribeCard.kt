/*
 * Pairs a subscription card's numeric id with an optional drawable image.
 */
package com.bralerix.app.data.model.subscribe

import android.graphics.drawable.Drawable

data class SubscribeCard(val id: Int, val image: Drawable?)
