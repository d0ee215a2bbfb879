/*
 * Supplies ViewModels whose class declares a constructor taking one Intent, passing that class the
 * Intent given to this factory. Both create overloads share one reflective path, and any
 * CreationExtras are ignored.
 */
package com.bralerix.app.ext;

import android.content.Intent;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Constructor;

public final class IntentViewModelFactory implements ViewModelProvider.Factory {
    final private Intent intent;

    public IntentViewModelFactory(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        this.intent = intent;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // A missing (Intent) constructor leads to NoSuchMethodException. A null modelClass leads
        // to the null check's exception. Both are caught here and rethrown unchanged.
        try {
            Intrinsics.checkNotNullParameter(modelClass, "modelClass");
            final Constructor<T> constructor =
                    modelClass.getDeclaredConstructor(Intent.class);
            // Without this, a private constructor would make newInstance fail with
            // IllegalAccessException.
            constructor.setAccessible(true);
            // The same Intent instance is handed to every ViewModel this factory creates.
            final T instance = constructor.newInstance(intent);
            Intrinsics.checkNotNullExpressionValue(instance, "constructor.newInstance(intent)");
            return instance;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public ViewModel create(Class modelClass, CreationExtras extras) {
        // Delegates so that the newer provider API and the older one build models the same way.
        return create(modelClass);
    }

    // Rethrows reflection exceptions without wrapping them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the throwable leaves as its real type. The
        // RuntimeException return type exists only so callers can write throw.
        throw (T) thrown;
    }
}
