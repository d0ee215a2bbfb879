package com.chartboost.heliumsdk.impl;

import android.content.Context;

/** Holds the application context for code that has no Context at hand. */
public final class ke {
    private static final ke INSTANCE = new ke();
    private Context context;

    private ke() {
    }

    public static ke b() {
        return INSTANCE;
    }

    public Context a() {
        return context;
    }

    public void e(Context context) {
        this.context = context.getApplicationContext();
    }
}
