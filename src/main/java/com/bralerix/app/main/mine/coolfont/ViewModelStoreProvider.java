package com.bralerix.app.main.mine.coolfont;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.chartboost.heliumsdk.impl.n23;

import kotlin.jvm.functions.Function0;

public final class ViewModelStoreProvider extends n23<ViewModelStore> implements Function0<ViewModelStore> {
    final Function0 ownerProducer;

    public ViewModelStoreProvider(Function0 ownerProducer) {
        this.ownerProducer = ownerProducer;
        super(0);
    }

    @Override
    public final ViewModelStore invoke() {
        // Looks up the store each time it is called. The producer must return a
        // ViewModelStoreOwner, or this cast throws ClassCastException.
        ViewModelStore store = ((ViewModelStoreOwner) this.ownerProducer.invoke()).getViewModelStore();

        return store;
    }
}
