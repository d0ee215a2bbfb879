/*
 * Process-wide list of Runnables that notifyThemeChanged runs in order of registration.
 */
package com.chartboost.heliumsdk.impl;

import java.util.ArrayList;
import java.util.List;

/** Tells registered listeners that the current theme changed. */
public class ThemeChangeNotifier {
    private static final List<Runnable> listeners = new ArrayList<>();

    public static void addListener(Runnable listener) {
        // Duplicates are kept and run once per entry; remove drops only the first match.
        listeners.add(listener);
    }

    public static void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    public static void notifyThemeChanged() {
        // Iterates a copy, so a listener may add or remove listeners while running; ones added
        // then run from the next call.
        for (Runnable listener : new ArrayList<>(listeners)) {
            listener.run();
        }
    }
}
