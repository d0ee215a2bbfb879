package com.bralerix.handwriting.editor;

import androidx.lifecycle.Observer;

import com.chartboost.heliumsdk.impl.bx1;
import com.chartboost.heliumsdk.impl.ey1;
import com.chartboost.heliumsdk.impl.qm2;

import kotlin.jvm.functions.Function1;

/**
 * LiveData observer that hands each value to the wrapped function.
 */
final class FunctionObserver implements Observer, ey1 {

    private final Function1 function;

    FunctionObserver(Function1 function) {
        qm2.f(function, "function");
        this.function = function;
    }

    /**
     * Equality and hash follow the wrapped function, so two wrappers of the same function count as
     * one observer. The function must also be a bx1, because getFunctionDelegate casts it.
     */
    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof Observer) && (obj instanceof ey1)) {
            return qm2.a(getFunctionDelegate(), ((ey1) obj).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final bx1<?> getFunctionDelegate() {
        return (bx1<?>) function;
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
