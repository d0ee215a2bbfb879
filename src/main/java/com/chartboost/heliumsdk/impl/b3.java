package com.chartboost.heliumsdk.impl;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Remembers the activity created last (BasicActivity calls a() in every onCreate). */
public final class b3 {

    private static WeakReference<Activity> last = new WeakReference<>(null);

    public static void a(Activity activity) {
        last = new WeakReference<>(activity);
    }
}
