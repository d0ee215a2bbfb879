/*
 * Stateless singleton with no members; its one INSTANCE is built in the static initializer behind
 * a private constructor.
 */
package com.bralerix.app.data.model.common;

public final class AdPlaceholder {
    public static final AdPlaceholder INSTANCE;

    static {
        AdPlaceholder adPlaceholder;
        adPlaceholder = new AdPlaceholder();
        INSTANCE = adPlaceholder;
    }

    private AdPlaceholder() {
    }
}
