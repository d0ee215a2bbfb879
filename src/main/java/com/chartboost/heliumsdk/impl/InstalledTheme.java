/*
 * A theme identified by a package name, whose themeId is that name's hash once init runs. The
 * one-argument constructor uses this app's package as both name and package.
 */
package com.chartboost.heliumsdk.impl;

import android.content.Context;

import androidx.annotation.NonNull;

/** A theme shipped in another package (or, by default, this app's own package). */
public class InstalledTheme extends BaseTheme implements Comparable<InstalledTheme> {
    private final String packageName;

    public InstalledTheme(Context context) {
        this(context, context.getPackageName(), context.getPackageName());
    }

    public InstalledTheme(Context context, String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    /**
     * Until init runs, themeId stays 0.
     */
    public void init() {
        themeId = packageName.hashCode();
    }

    public void load() {
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSource() {
        return packageName;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public int compareTo(@NonNull InstalledTheme other) {
        // Sorts by name; a null name compares as the text "null".
        return String.valueOf(name).compareTo(String.valueOf(other.name));
    }
}
