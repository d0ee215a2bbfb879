package com.bralerix.app.main.mine.coolfont;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.Observer;

import com.chartboost.heliumsdk.impl.bx1;
import com.chartboost.heliumsdk.impl.ey1;

import kotlin.jvm.functions.Function1;

// Adapts a Kotlin function to a LiveData Observer.
final class FunctionObserver implements Observer, ey1 {
    private final Function1 function;

    FunctionObserver(Function1 function) {
        this.function = function;
    }

    /**
     * Equality and hashCode follow the wrapped function, so two wrappers around the same function
     * compare equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Observer && obj instanceof ey1) {
            return Intrinsics.areEqual(this.getFunctionDelegate(), ((ey1) obj).getFunctionDelegate());
        } else {
            return false;
        }
    }

    @Override
    public final bx1<?> getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }

    @Override
    public final void onChanged(Object p1) {
        // Passes each LiveData value unchanged to the function.
        this.function.invoke(p1);
    }
}
