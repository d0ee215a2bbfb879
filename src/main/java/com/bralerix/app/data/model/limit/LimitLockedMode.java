/*
 * Source-retained int annotation naming four lock modes numbered 0 to 3: MODE_DEFAULT,
 * MODE_COUNT_DOWN, MODE_LIMIT_COUNT_DOWN and MODE_LIMIT_FINISH. It may be placed on types,
 * methods, parameters and type uses.
 */
package com.bralerix.app.data.model.limit;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD, ElementType.PARAMETER, ElementType.TYPE_USE})
@Retention(RetentionPolicy.SOURCE)
public @interface LimitLockedMode {
    // The interface constants copy the Companion values, so LimitLockedMode.MODE_DEFAULT and
    // Companion.MODE_DEFAULT are both 0; keep the two sets in step when adding a mode.
    int MODE_DEFAULT = Companion.MODE_DEFAULT;
    int MODE_COUNT_DOWN = Companion.MODE_COUNT_DOWN;
    int MODE_LIMIT_COUNT_DOWN = Companion.MODE_LIMIT_COUNT_DOWN;
    int MODE_LIMIT_FINISH = Companion.MODE_LIMIT_FINISH;

    public static final Companion COMPANION = Companion.INSTANCE;

    final class Companion {
        static final Companion INSTANCE;
        public static final int MODE_DEFAULT = 0;
        public static final int MODE_COUNT_DOWN = 1;
        public static final int MODE_LIMIT_COUNT_DOWN = 2;
        public static final int MODE_LIMIT_FINISH = 3;

        static {
            Companion companion;
            companion = new Companion();
            INSTANCE = companion;
        }

        private Companion() {

        }
    }
}
