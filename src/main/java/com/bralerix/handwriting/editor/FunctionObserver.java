/*
 * Adapts a Kotlin Function1 to a LiveData Observer by passing each changed value to the function.
 * equals and hashCode delegate to the wrapped function, so two adapters around the same function
 * compare equal.
 */
package com.bralerix.handwriting.editor;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

final class FunctionObserver implements Observer, FunctionAdapter {

    private final Function1 function;

    FunctionObserver(Function1 function) {
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
            return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final FunctionBase<?> getFunctionDelegate() {
        // The cast needs the function to extend FunctionBase, which the Lambda subclasses used in
        // EditorFontActivity do. Any other Function1 would make equals and hashCode throw
        // ClassCastException.
        return (FunctionBase<?>) function;
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }

    @Override
    public final void onChanged(Object obj) {
        // The value is passed unchecked, so the function must accept whatever type the observed
        // LiveData emits.
        function.invoke(obj);
    }
}
