/*
 * Lets a ViewModelProvider build an EmoticonContentViewModel from the Intent given at
 * construction, so the view model receives that Intent.
 */
package com.bralerix.emoticon.ui.viewmodel;

import android.content.Intent;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.internal.Intrinsics;

public final class EmoticonContentViewModelFactory implements ViewModelProvider.Factory {

    private final Intent intent;

    public EmoticonContentViewModelFactory(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        this.intent = intent;
    }

    public final Intent getIntent() {
        return this.intent;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // modelClass is only null-checked; the result is always an EmoticonContentViewModel cast
        // unchecked to T.
        return (T) new EmoticonContentViewModel(intent);
    }

    @Override
    public ViewModel create(Class modelClass, CreationExtras extras) {
        // The extras are ignored; creation goes through the one-argument overload.
        return create(modelClass);
    }
}
