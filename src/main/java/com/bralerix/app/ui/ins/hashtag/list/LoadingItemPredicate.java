/*
 * A single shared predicate that matches LoadingViewItem instances. appendItems uses it to strip
 * the loading item before a new page is added.
 */
package com.bralerix.app.ui.ins.hashtag.list;

import kotlin.jvm.internal.Lambda;
import com.bralerix.app.data.model.common.LoadingViewItem;

import kotlin.jvm.functions.Function1;

final class LoadingItemPredicate extends Lambda<Boolean> implements Function1<Object, Boolean> {
    public static final LoadingItemPredicate INSTANCE = new LoadingItemPredicate();

    LoadingItemPredicate() {
        // Declares an arity of one, matching Function1.
        super(1);
    }

    @Override
    public final Boolean invoke(Object it) {
        return Boolean.valueOf(it instanceof LoadingViewItem);
    }
}
