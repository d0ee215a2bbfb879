package halloween.ui;

import androidx.lifecycle.Observer;

import com.chartboost.heliumsdk.impl.bx1;
import com.chartboost.heliumsdk.impl.ey1;
import com.chartboost.heliumsdk.impl.qm2;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Function1 to a LiveData Observer. Equality and hash come from the wrapped function, so
 * two wrappers around the same function count as the same observer.
 */
final class FunctionObserver implements Observer, ey1 {
    private final Function1 function;

    FunctionObserver(Function1 function1) {
        qm2.f(function1, "function");
        this.function = function1;
    }

    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof Observer) && (obj instanceof ey1)) {
            return qm2.a(getFunctionDelegate(), ((ey1) obj).getFunctionDelegate());
        }
        return false;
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
    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }
}
