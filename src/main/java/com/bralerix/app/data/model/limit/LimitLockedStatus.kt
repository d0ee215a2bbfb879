/*
 * An immutable pair of a mode and the time left.
 */
package com.bralerix.app.data.model.limit

data class LimitLockedStatus(val mode: Int, val timeLeft: Long)
