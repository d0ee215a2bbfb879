/*
 * A zero-argument function that returns the given activity's ViewModelStore each time it is
 * invoked. EditorFontActivity passes it to ViewModelLazy so that its view model is kept in the
 * activity's store.
 */
package com.bralerix.handwriting.editor;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

public final class ActivityViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {

    final ComponentActivity activity;

    public ActivityViewModelStoreProvider(ComponentActivity componentActivity) {
        // 0 is the function's arity, matching Function0.
        super(0);
        this.activity = componentActivity;
    }

    @Override
    public final ViewModelStore invoke() {
        // The store is read when the function is invoked, not in the constructor.
        // ComponentActivity throws if its ViewModelStore is requested before the activity is
        // attached to its Application, and the provider is built in the activity constructor.
        ViewModelStore viewModelStore = activity.getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(viewModelStore, "viewModelStore");
        return viewModelStore;
    }
}
