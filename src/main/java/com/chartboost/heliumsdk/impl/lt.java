package com.chartboost.heliumsdk.impl;

/** Build flags. */
public final class lt {
    /** Debug logging. */
    public static final boolean g = false;
    /** Installed APK keyboard themes are listed. */
    public static final boolean j = true;
    /** Pack (cool-font) keyboard themes are listed. */
    public static final boolean q = true;
    /** Key preview popup may default to no dismiss delay. */
    public static final Boolean U = Boolean.FALSE;

    private lt() {
    }
}
