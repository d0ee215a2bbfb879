/*
 * Kotlin predicate that is true only for LoadingViewItem. IconListAdapter passes the shared
 * INSTANCE to removeAll to strip loading rows.
 */
package com.bralerix.app.ui.icon;

import kotlin.jvm.internal.Lambda;
import com.bralerix.app.data.model.common.Item;
import com.bralerix.app.data.model.common.LoadingViewItem;

import kotlin.jvm.functions.Function1;

final class LoadingItemPredicate extends Lambda<Boolean> implements Function1<Item, Boolean> {

    public static final LoadingItemPredicate INSTANCE = new LoadingItemPredicate();

    LoadingItemPredicate() {
        // The 1 declares the lambda's arity, which is one argument.
        super(1);
    }

    @Override
    public final Boolean invoke(Item it) {
        return it instanceof LoadingViewItem;
    }
}
