package com.chartboost.heliumsdk.impl;

import android.view.Window;
import android.view.WindowManager;

/** Window set-up shared by binding activities and bottom sheets: the keyboard pans the content. */
public final class wd6 {

    public static void a(Window window) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
}
