/*
 * Source-retained int annotation listing three grid item sizes: GRID_BIG_ITEM 1, GRID_MEDIUM_ITEM
 * 2 and GRID_SMALL_ITEM 3. The interface constants copy the Companion constants, so both paths
 * give the same numbers.
 */
package com.bralerix.app.data.model.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention drops the annotation at compile time, so it only marks ints for tools and
 * readers; nothing checks the value at runtime.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface GridType {

    int GRID_BIG_ITEM = Companion.GRID_BIG_ITEM;
    int GRID_MEDIUM_ITEM = Companion.GRID_MEDIUM_ITEM;
    int GRID_SMALL_ITEM = Companion.GRID_SMALL_ITEM;

    Companion COMPANION = Companion.INSTANCE;

    final class Companion {

        static final Companion INSTANCE;
        public static final int GRID_BIG_ITEM = 1;
        public static final int GRID_MEDIUM_ITEM = 2;
        public static final int GRID_SMALL_ITEM = 3;

        static {
            Companion companion;
            companion = new Companion();
            INSTANCE = companion;
        }

        private Companion() {
        }
    }
}
