package com.bralerix.app.ui.ins.hashtag.list;

import com.chartboost.heliumsdk.impl.n23;
import com.chartboost.heliumsdk.impl.qm2;
import com.bralerix.app.data.model.common.LoadingViewItem;

import kotlin.jvm.functions.Function1;

/**
 * A single stateless instance that returns true for LoadingViewItem entries. appendItems uses it
 * to detect a loading footer.
 */
final class LoadingItemPredicate extends n23<Boolean> implements Function1<Object, Boolean> {
    public static final LoadingItemPredicate INSTANCE = new LoadingItemPredicate();

    LoadingItemPredicate() {
        super(1);
    }

    @Override
    public final Boolean invoke(Object it) {
        qm2.f(it, "it");
        return Boolean.valueOf(it instanceof LoadingViewItem);
    }
}
