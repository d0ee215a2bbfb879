package com.chartboost.heliumsdk.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** The keyboard settings service (DeviceSettings) with the members its settings pages call. */
public class r35 extends DeviceSettings {
    static final String KEY_SOUND_VOLUME = "pref_keypress_sound_volume";
    private static final String KEY_LONGPRESS_TIMEOUT = "pref_key_longpress_timeout";
    private static final String KEY_VIBRATION_DURATION = "pref_vibration_duration_settings";
    private static final String KEY_VIBRATE_ON = "vibrate_on";
    private static final String KEY_POPUP_ON = "popup_on";
    private static final String KEY_AUTO_CORRECTION_THRESHOLD = "auto_correction_threshold";
    private static final String KEY_KEYBOARD_SIZE_CHANGED = "keyboard_size_changed";
    private static final String KEY_AUTO_CORRECTION_CHANGED = "auto_correction_changed";
    static final String KEY_EMOJI_STYLE = "pref_emoji_style";
    static final String KEY_EMOJI_SKIN_PREFIX = "emoji_skin_";
    /** The emoji style the system font draws. */
    public static final String EMOJI_STYLE_SYSTEM = "system";

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(ke.b().a());
    }

    private static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** How the theme lists are ordered (tracked with theme events); 0 unless set. */
    public static int y0() {
        return prefs().getInt("theme_order_type", 0);
    }

    /** Key-press volume scale; -1 when the system default is used. */
    public float u() {
        return prefs().getFloat(KEY_SOUND_VOLUME, -1f);
    }

    public void A1(float volume) {
        prefs().edit().putFloat(KEY_SOUND_VOLUME, volume).apply();
    }

    /** Long-press timeout in milliseconds. */
    public int s() {
        return prefs().getInt(KEY_LONGPRESS_TIMEOUT,
                ke.b().a().getResources().getInteger(R.integer.config_default_longpress_key_timeout));
    }

    public void x1(int timeout) {
        prefs().edit().putInt(KEY_LONGPRESS_TIMEOUT, timeout).apply();
    }

    public void j1() {
        prefs().edit().remove(KEY_LONGPRESS_TIMEOUT).apply();
    }

    /** The auto-correction settings changed: the keyboard reloads them. */
    public void i1() {
        put(KEY_AUTO_CORRECTION_CHANGED, true);
    }

    public void G1(boolean changed) {
        put(KEY_KEYBOARD_SIZE_CHANGED, changed);
    }

    public void v1(boolean on) {
        put("gesture_input", on);
    }

    public void p1(boolean on) {
        put("pref_key_block_potentially_offensive", on);
    }

    public void w1(boolean on) {
        put("pref_gesture_preview_trail", on);
    }

    public void o1(boolean on) {
        put("next_word_prediction", on);
    }

    public void H1(boolean on) {
        put("pref_sliding_key_input_preview", on);
    }

    public void r1(boolean on) {
        put("pref_key_use_double_space_period", on);
    }

    /** Custom theme sound on or off. */
    public void I1(boolean on) {
        setThemeSoundEnabled(on);
    }

    public boolean m0() {
        return prefs().getBoolean(KEY_VIBRATE_ON, true);
    }

    public boolean d0() {
        return isSoundOn();
    }

    public static boolean F0(Resources res) {
        return res.getBoolean(R.bool.config_enable_show_key_preview_popup_option);
    }

    public static boolean E0(Resources res) {
        return res.getBoolean(R.bool.config_gesture_input_enabled_by_build_config);
    }

    public static boolean J0(SharedPreferences prefs, Resources res) {
        return prefs.getBoolean(KEY_POPUP_ON, res.getBoolean(R.bool.config_default_key_preview_popup));
    }

    public static String e(SharedPreferences prefs, String defaultMode) {
        return prefs.getString(KEY_AUTO_CORRECTION_THRESHOLD, defaultMode);
    }

    public static float w0(Resources res) {
        return res.getInteger(R.integer.config_default_keypress_sound_volume) / 100f;
    }

    public static int x0(Resources res) {
        return res.getInteger(R.integer.config_default_vibration_duration);
    }

    public static int N0(SharedPreferences prefs, Resources res) {
        return prefs.getInt(KEY_VIBRATION_DURATION, x0(res));
    }

    /** The current emoji style: an emoji app's package, or the system style. */
    public String l() {
        return prefs().getString(KEY_EMOJI_STYLE, EMOJI_STYLE_SYSTEM);
    }

    /** The context whose resources hold the keyboard's emoji drawables. */
    public Context m() {
        return ke.b().a();
    }

    /** True for the system emoji style, which the font draws as text. */
    public static boolean g0(String name) {
        return EMOJI_STYLE_SYSTEM.equalsIgnoreCase(name);
    }

    public static boolean M(String style) {
        return g0(style);
    }

    /** The skin-tone modifier code point chosen for an emoji, 0 for none. */
    public static int B0(String emoji) {
        return prefs().getInt(KEY_EMOJI_SKIN_PREFIX + emoji, 0);
    }

    /** The same for an emoji of several people. */
    public static int C0(String emoji) {
        return B0(emoji);
    }
}
