/*
 * Pins the lock helpers: isFree is true only for Lock(0) and false for Lock.VIDEO and null, and
 * unlockType returns "ad" for Lock.VIDEO and "free" for Lock(2) and for null.
 */
package com.bralerix.app.data.model.common

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LockKtTest {
    @Test
    fun onlyTypeZeroIsFree() {
        assertTrue(LockKt.isFree(Lock(0)))
        assertFalse(LockKt.isFree(Lock.VIDEO))
        assertFalse(LockKt.isFree(null))
    }

    @Test
    fun onlyTypeOneUnlocksByAd() {
        assertEquals("ad", LockKt.unlockType(Lock.VIDEO))
        assertEquals("free", LockKt.unlockType(Lock(2)))
        assertEquals("free", LockKt.unlockType(null))
    }
}
