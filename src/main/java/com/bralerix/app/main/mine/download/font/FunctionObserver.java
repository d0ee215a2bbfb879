/*
 * Adapts a Kotlin one-argument function into a LiveData Observer: onChanged forwards each emitted
 * value to the wrapped function. The function is also exposed as the delegate, so equality and
 * hashing follow the function.
 */
package com.bralerix.app.main.mine.download.font;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.internal.FunctionAdapter;

import kotlin.jvm.functions.Function1;

final class FunctionObserver implements Observer, FunctionAdapter {
    private final Function1 function;

    FunctionObserver(Function1 function) {
        this.function = function;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal only to another Observer that is also a FunctionAdapter and whose delegate equals
        // this one's.
        return obj instanceof Observer && (obj instanceof FunctionAdapter) ? Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate()) : false;
    }

    @Override
    public final Function<?> getFunctionDelegate() {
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
