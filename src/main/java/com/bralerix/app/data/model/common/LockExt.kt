/*
 * Forwards to LockKt.unlockType under the Java class name LockExtKt.
 */
@file:JvmName("LockExtKt")

package com.bralerix.app.data.model.common

fun unlockType(lock: Lock?): String = LockKt.unlockType(lock)
