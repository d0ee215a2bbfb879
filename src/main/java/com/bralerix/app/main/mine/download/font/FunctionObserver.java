package com.bralerix.app.main.mine.download.font;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.Observer;

import com.chartboost.heliumsdk.impl.bx1;
import com.chartboost.heliumsdk.impl.ey1;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a function to a LiveData Observer. Equality and hash follow the wrapped function, so two
 * wrappers around the same function count as the same observer.
 */
final class FunctionObserver implements Observer, ey1 {
    private final Function1 function;

    FunctionObserver(Function1 function) {
        this.function = function;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof Observer && (obj instanceof ey1) ? Intrinsics.areEqual(getFunctionDelegate(), ((ey1) obj).getFunctionDelegate()) : false;
    }

    @Override
    public final bx1<?> getFunctionDelegate() {
        return function;
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }

    @Override
    public final void onChanged(Object obj) {
        function.invoke(obj);
    }
}
