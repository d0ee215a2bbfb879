/*
 * Null-tolerant helpers over a Lock's type code. isFree needs a non-null lock whose type is 0, and
 * unlockType returns "ad" only for type 1.
 */
package com.bralerix.app.data.model.common;

public final class LockKt {
    public static final boolean isFree(Lock lock) {
        return lock != null && lock.getType() == 0;
    }

    public static final String unlockType(Lock lock) {
        boolean isAd = false;
        if (lock != null) {
            Integer type = lock.getType();
            isAd = type != null && type.intValue() == 1;
        }
        // A null lock, a null type or any type other than 1, including 0 or 2, gives "free".
        return isAd ? "ad" : "free";
    }
}
