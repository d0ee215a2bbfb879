/*
 * Carries one event-bus message: a kind from the nested enum plus an optional payload, both fixed
 * at construction.
 */
package com.chartboost.heliumsdk.impl;

/** EventBus message: {@link #a} is the kind, {@link #b} the payload. */
public final class rd1 {
    public enum b {
        REMOVE_AD_EVENT,
        KEYBOARD_CODE_TEXT,
        KEYBOARD_EXIT_THEME_TRY,
        KEYBOARD_WINDOW_HIDE,
        KEYBOARD_REFRESH,
        FUN_THEME_GUIDE_SHOW,
        HASHTAG_CUSTOM_CHANGED,
        HASHTAG_RES_CHANGED,
        STORY_BANNER_CLICK,
        KAOMOJI_UNLOCKED,
        KAOMOJI_RES_CHANGED,
    }

    public final b a;
    public final Object b;

    public rd1(b type) {
        // A message built with only a kind carries a null payload.
        this(type, null);
    }

    public rd1(b type, Object data) {
        this.a = type;
        this.b = data;
    }
}
