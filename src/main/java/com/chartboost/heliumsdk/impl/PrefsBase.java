package com.chartboost.heliumsdk.impl;

import android.content.Context;

/** A rule kept in the app settings that decides whether something may be shown. */
public abstract class PrefsBase {
    protected final Context context;

    protected PrefsBase(Context context) {
        this.context = context;
    }

    public abstract void recordShow();

    public abstract boolean canShow();

    public abstract void reset();
}
