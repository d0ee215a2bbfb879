/*
 * Creates ViewModel instances for ViewModelProvider by reflection, calling the model class's
 * constructor that takes a single Application and passing the Application held here. Both create
 * overloads run the same reflective path. The overload that takes CreationExtras ignores them. Any
 * failure during lookup or construction reaches the caller as the original throwable.
 */
package com.bralerix.app.ext;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Constructor;

public final class ApplicationViewModelFactory implements ViewModelProvider.Factory {
    final private Application application;

    public ApplicationViewModelFactory(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        this.application = application;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // The catch covers everything in this block, including the null check on modelClass, so
        // every failure goes through sneakyThrow.
        try {
            Intrinsics.checkNotNullParameter(modelClass, "modelClass");
            final Constructor<T> constructor =
                    modelClass.getDeclaredConstructor(Application.class);
            // Allows non-public constructors to be used as well.
            constructor.setAccessible(true);
            final T instance = constructor.newInstance(application);
            Intrinsics.checkNotNullExpressionValue(instance, "constructor.newInstance(application)");
            return instance;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public ViewModel create(Class modelClass, CreationExtras extras) {
        // The extras are ignored, so the result is the same as calling the single-argument
        // overload.
        return create(modelClass);
    }

    // Rethrows reflection exceptions without wrapping them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic T is erased, so this cast does nothing at runtime and checked exceptions pass
        // through undeclared. An exception thrown inside the constructor arrives still wrapped in
        // InvocationTargetException by newInstance.
        throw (T) thrown;
    }
}
