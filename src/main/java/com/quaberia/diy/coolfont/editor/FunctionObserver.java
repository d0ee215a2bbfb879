/*
 * Lets a Kotlin Function1 serve as a LiveData Observer by forwarding each onChanged value to it.
 * equals and hashCode use the wrapped function, so two wrappers around the same function count as
 * the same observer.
 */
package com.quaberia.diy.coolfont.editor;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

final class FunctionObserver implements Observer, FunctionAdapter {
    private final Function1 function;

    FunctionObserver(Function1 function1) {
        Intrinsics.checkNotNullParameter(function1, "function");
        this.function = function1;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }

    @Override
    public final Function<?> getFunctionDelegate() {
        return (Function<?>) this.function;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        // The other object must be both an Observer and a FunctionAdapter. Their delegates are
        // then compared with areEqual, which also accepts nulls.
        if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
            return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate());
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
