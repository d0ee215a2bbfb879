package com.chartboost.heliumsdk.impl;

import com.android.inputmethod.latin.LatinIME;

public class InputAppInfo {
   public static String getCurrentPackageName() {
      // Returns a fixed package name when no input method instance or bound editor exists.
      return LatinIME.getInstance() != null && LatinIME.getInstance().getCurrentInputEditorInfo() != null ? LatinIME.getInstance().getCurrentInputEditorInfo().packageName : "com.facebook.orca";
   }
}
