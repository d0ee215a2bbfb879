/*
 * Source-retained int annotation with two source codes, DEFAULT 0 and COOL_FONT_PLUS 1, mirrored
 * as interface constants from a Companion singleton. It may be placed on types, methods,
 * parameters and type uses, and nothing checks the values at runtime.
 */
package com.bralerix.app.data.model.subscribe;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD, ElementType.PARAMETER, ElementType.TYPE_USE})
@Retention(RetentionPolicy.SOURCE)
public @interface SubscribeSource {
    int DEFAULT = Companion.DEFAULT;

    int COOL_FONT_PLUS = Companion.COOL_FONT_PLUS;

    final class Companion {
        private Companion() {
        }

        static final Companion INSTANCE;

        public static final int DEFAULT = 0;

        public static final int COOL_FONT_PLUS = 1;

        static {
            Companion companion;
            companion = new Companion();
            INSTANCE = companion;
        }
    }

    public static final Companion COMPANION = Companion.INSTANCE;
}
