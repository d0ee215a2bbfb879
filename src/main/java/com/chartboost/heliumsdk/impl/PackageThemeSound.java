package com.chartboost.heliumsdk.impl;

/** Theme sound that comes with a theme package. */
public class PackageThemeSound extends ThemeSound {
    public PackageThemeSound(String packageName) {
        super(packageName);
    }
}
