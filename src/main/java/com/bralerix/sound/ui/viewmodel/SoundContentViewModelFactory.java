/*
 * Supplies a ViewModelProvider with SoundContentViewModel instances built from the Intent given at
 * construction; the same Intent object is handed to every view model it creates.
 */
package com.bralerix.sound.ui.viewmodel;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

public final class SoundContentViewModelFactory implements ViewModelProvider.Factory {

    @NotNull
    private final Intent intent;

    public SoundContentViewModelFactory(@NotNull Intent intent) {
        this.intent = intent;
    }

    @NotNull
    public final Intent getIntent() {
        return this.intent;
    }

    /**
     * The requested class is ignored and a SoundContentViewModel is always returned through an
     * unchecked cast, so callers must ask for that type.
     */
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new SoundContentViewModel(this.intent);
    }
}
