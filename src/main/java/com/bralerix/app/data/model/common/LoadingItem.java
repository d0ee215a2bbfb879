/*
 * Singleton Item; ItemDiffCallback reports any two LoadingItem entries as equal in content, and
 * since there is one instance they are also the same item.
 */
package com.bralerix.app.data.model.common;

public final class LoadingItem implements Item {
    public static final LoadingItem INSTANCE;

    static {
        LoadingItem loadingItem;
        loadingItem = new LoadingItem();
        INSTANCE = loadingItem;
    }

    private LoadingItem() {
    }
}
