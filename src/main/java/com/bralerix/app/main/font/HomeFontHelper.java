/*
 * Keeps one process-wide registry of font tab listeners and fans each tab selection out to all of
 * them. A listener joins through addListener together with a LifecycleOwner and leaves
 * automatically when that owner reaches onDestroy. dispatchTabSelected calls the registered
 * listeners in the order they were added.
 */
package com.bralerix.app.main.font;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;


import java.util.ArrayList;
import java.util.List;

public final class HomeFontHelper {

    public static final HomeFontHelper INSTANCE = new HomeFontHelper();
    /**
     * Static and shared by every caller, so listeners from all screens live in this single list
     * until their owners are destroyed.
     */
    private static final List<FontTabListener> listeners = new ArrayList<>();

    public final void addListener(LifecycleOwner lifecycleOwner, final FontTabListener listener) {
        List<FontTabListener> arrayList = listeners;
        // Uses equals on the listener; a repeated registration returns here before attaching a
        // second lifecycle observer.
        if (arrayList.contains(listener)) {
            return;
        }
        arrayList.add(listener);
        // Drops the listener once its owner is destroyed
        lifecycleOwner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner owner) {
                HomeFontHelper.getListeners().remove(listener);
            }

            @Override
            public void onCreate(LifecycleOwner owner) {
            }

            @Override
            public void onPause(LifecycleOwner owner) {
            }

            @Override
            public void onResume(LifecycleOwner owner) {
            }

            @Override
            public void onStart(LifecycleOwner owner) {
            }

            @Override
            public void onStop(LifecycleOwner owner) {
            }
        });
    }

    /**
     * Passes the same index to each listener in registration order; with no listeners the call
     * does nothing.
     */
    public final void dispatchTabSelected(int i) {
        for (FontTabListener fontTabListener : listeners) {
            fontTabListener.onTabSelected(i);
        }
    }

    private HomeFontHelper() {
    }

    public interface FontTabListener {

        void onTabSelected(int position);
    }

    public static final List<FontTabListener> getListeners() {
        return listeners;
    }
}
