/*
 * Application subclass that stores itself as a static instance and keeps a Handler on the main
 * looper. On creation it calls ke.b().e and then sets up ThemeManager.
 */
package com.bralerix.application;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.heliumsdk.impl.ThemeManager;
import com.chartboost.heliumsdk.impl.ke;

public class IMEApplication extends Application {

    private static IMEApplication instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static IMEApplication getInstance() {
        return instance;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        ke.b().e(this);
        // The downloaded packs first, so that a saved pack theme can be the current one.
        ThemeManager.getInstance().addFontLoadListener(null);
        // This call follows addFontLoadListener, matching the order the comment above requires.
        ThemeManager.getInstance().initialize(this);
    }
}
