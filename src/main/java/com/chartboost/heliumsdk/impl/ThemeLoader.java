/*
 * Runs each load synchronously on the calling thread, wrapped by run, which flips the loading
 * flag, notifies state listeners, then calls the load listener. The loads fill ThemeManager:
 * installed themes from its own loader, cool fonts from the downloaded pack files, custom themes
 * from ThemeStorage. cancel and reset only clear the flag and notify, since nothing runs in the
 * background.
 */
package com.chartboost.heliumsdk.impl;

import android.content.Context;

import androidx.core.util.Pair;

import com.kikatech.theme.PackThemeDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Fills ThemeManager's theme lists and tells listeners when a load is done. */
public class ThemeLoader {

    public interface LoadListener {
        void onLoaded();
    }

    public interface StateListener {
        void onLoadingChanged(boolean loading);
    }

    private final List<StateListener> stateListeners = new ArrayList<>();
    private boolean loading;

    private void run(LoadListener listener, Runnable load) {
        // If load throws, the exception leaves before setLoading(false), so loading stays true and
        // the listener is not called.
        setLoading(true);
        load.run();
        setLoading(false);
        // The load listener runs after state listeners have seen false.
        if (listener != null) {
            listener.onLoaded();
        }
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
        // Notifies on every call, even when the value is unchanged; the copy lets listeners
        // unregister during the callback.
        for (StateListener listener : new ArrayList<>(stateListeners)) {
            listener.onLoadingChanged(loading);
        }
    }

    public void loadInstalledThemes(LoadListener listener) {
        run(listener, () -> {
            Context context = ke.b().a();
            Pair<List<InstalledTheme>, InstalledTheme> loaded = ThemeManager.getInstance().loadInstalledThemes(context);
            // The pair's second value is not used; null results leave the current list untouched.
            if (loaded != null && loaded.first != null) {
                ThemeManager.getInstance().setInstalledThemes(loaded.first);
            }
        });
    }

    /** The downloaded theme packs (PackThemeDownloader's files), each under its key. */
    public void loadCoolFonts(LoadListener listener) {
        run(listener, () -> {
            // Entries ending in ".part" are skipped.
            File[] packs = PackThemeDownloader.INSTANCE.file(ke.b().a(), "").listFiles((dir, name) -> !name.endsWith(".part"));
            // listFiles returns null when the folder is missing or unreadable, which counts as no
            // packs.
            for (File pack : packs == null ? new File[0] : packs) {
                // Each pack's file name serves as all three values.
                ThemeManager.getInstance().addCoolFont(pack.getName(), pack.getName(), pack.getName());
            }
        });
    }

    public void loadCustomThemes(LoadListener listener) {
        run(listener, () -> {
            // Read from their files only while none are held, so the instances in use stay the same.
            if (ThemeManager.getInstance().getCustomThemes().isEmpty()) {
                ThemeManager.getInstance().setCustomThemes(ThemeStorage.loadCustomThemes());
            }
        });
    }

    public void loadFonts(LoadListener listener) {
        // Only cool fonts are loaded here.
        loadCoolFonts(listener);
    }

    public void cancel(Object tag) {
        // The tag is ignored; only a set flag is cleared and announced.
        if (loading) {
            setLoading(false);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public void addStateListener(StateListener listener) {
        stateListeners.add(listener);
    }

    public void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public void reset() {
        cancel(null);
    }
}
