/*
 * Creates ViewModels by reflection through a constructor taking one String, which receives the
 * content passed to this factory. Both create overloads share this path, with CreationExtras
 * unused. Errors from the lookup or the constructor propagate without wrapping.
 */
package com.bralerix.app.ext;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Constructor;

public final class StringViewModelFactory implements ViewModelProvider.Factory {
    final private String content;

    public StringViewModelFactory(String content) {
        Intrinsics.checkNotNullParameter(content, "content");
        this.content = content;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        try {
            // This sits inside the try, so its null-pointer failure is also routed through
            // sneakyThrow.
            Intrinsics.checkNotNullParameter(modelClass, "modelClass");
            final Constructor<T> constructor =
                    modelClass.getDeclaredConstructor(String.class);
            // Needed when the ViewModel's String constructor is not public.
            constructor.setAccessible(true);
            final T instance = constructor.newInstance(content);
            Intrinsics.checkNotNullExpressionValue(instance, "constructor.newInstance(content)");
            return instance;
        } catch (Throwable throwable) {
            // NoSuchMethodException, InstantiationException and InvocationTargetException all
            // leave here as themselves.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public ViewModel create(Class modelClass, CreationExtras extras) {
        return create(modelClass);
    }

    // Rethrows reflection exceptions without wrapping them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased generic cast lets a checked throwable escape without a throws clause on
        // create.
        throw (T) thrown;
    }
}
