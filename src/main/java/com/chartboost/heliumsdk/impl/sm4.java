package com.chartboost.heliumsdk.impl;

/** Referrer tags added to the store links this app opens. */
public class sm4 {
    /** Tags a referrer with this app's id. */
    public static final String a = "_coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes";
    /** Downloads started from the keyboard's theme menu. */
    public static final String j = "keyboard_menu" + a;
}
