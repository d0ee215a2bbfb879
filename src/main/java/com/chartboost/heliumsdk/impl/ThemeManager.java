/*
 * Keeps the keyboard's theme catalog and its one current theme in a lazily created singleton.
 * Builtin themes are created on demand and cached by id. Installed, custom and cool-font themes
 * live in lists that callers replace, or update by name or package name. initialize picks the
 * starting theme from saved storage without saving or broadcasting. setCurrentTheme later switches
 * themes: it prepares the new theme, saves it in its own storage slot, clears the other slots,
 * updates sound and font, and broadcasts a keyboard refresh. The ThemeResourceProvider getters
 * read from the current theme, so one must be set first.
 */
package com.chartboost.heliumsdk.impl;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bluelinelabs.logansquare.LoganSquare;
import com.kika.kikaguide.moduleBussiness.sound.model.Sound;
import com.bralerix.event.app.EventTracker;
import com.bralerix.keyboardtheme.installedapk.InstalledThemeConfig;
import com.bralerix.model.CustomTheme2;
import com.bralerix.modularization.CoolFont;
import com.bralerix.modularization.Font;
import com.bralerix.modularization.Theme;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ThemeManager implements ThemeResourceProvider {

    /**
     * The JVM initializes SingletonHolder on its first use, so the single instance is created
     * once, on the first getInstance call.
     */
    public  static ThemeManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ThemeManager INSTANCE = new ThemeManager();
    }


    /** All names of default themes.*/
    private static final String[] DEFAULT_THEME_NAMES = {
            "Default",
            "Galaxy",
            "TestPos",
            "Wind",
            "Laser",
            "Anonymous"
    };

    /**
     * Only setInstalledThemes takes this lock.
     */
    private final Object lock = new Object();

    /**
     * Builtin themes cached by theme id; getBuiltinTheme creates each one at most once.
     */
    private final SparseArray<BuiltinTheme> builtinThemes = new SparseArray<>();
    /**
     * Holds the ids of the non-Anonymous builtin themes in insertion order, for getThemeList,
     * because the SparseArray itself orders by key.
     */
    private final ArrayList<Integer> builtinThemeIds = new ArrayList<>();
    private BuiltinTheme anonymousTheme;
    private final List<InstalledTheme> installedThemes = new ArrayList<>();
    private final List<CustomTheme> customThemes = new ArrayList<>();
    private final List<CoolFontTheme> coolFonts = new ArrayList<>();
    /**
     * A separate cache for getPreviewTheme, so preview instances never enter builtinThemes or the
     * theme list.
     */
    private final SparseArray<BuiltinTheme> previewThemes = new SparseArray<>();

    private ThemeLoader themeLoader = new ThemeLoader();
    private BaseTheme currentTheme;
    private boolean initialized;

    private ThemeManager() { }

    /**
     * Creates only the names found in both ThemeConstants.THEME_NAMES and DEFAULT_THEME_NAMES, in
     * THEME_NAMES order. It then creates the saved theme if that is a builtin name. A saved name
     * that already exists is a cache hit, so nothing is duplicated, and a saved non-default
     * builtin lands after the defaults.
     */
    private void loadBuiltinThemes() {
        List<String> themeNames = new ArrayList<>();
        themeNames.addAll(Arrays.asList(ThemeConstants.THEME_NAMES));
        for (String name : themeNames) {
            if (!isDefaultThemeName(name)) {
                continue;
            }
            getBuiltinTheme(ThemeConstants.getThemeId(name));
        }

        String last = DeviceSettings.getSavedThemeName();
        if (!TextUtils.isEmpty(last) && isBuiltinThemeName(last)) {
            getBuiltinTheme(ThemeConstants.getThemeId(last));
        }
    }

    /**
     * Lookups a builtin theme by its name.
     * @return builtTheme, null if no theme found.
     */
    @Nullable
    public BuiltinTheme getThemeByName(String name) {
        // Searches getThemeList, so the Anonymous theme, and themes that getBuiltinTheme has not
        // yet created, are never found; the first exact name match wins.
        List<BuiltinTheme> themeList = getThemeList();
        for (int i = 0; i < themeList.size(); i++) {
            BuiltinTheme theme = themeList.get(i);
            if (TextUtils.equals(theme.getName(), name)) {
                return theme;
            }
        }
        return null;
    }

    /**
     * Builtin theme list.
     */
    @NonNull
    public List<BuiltinTheme> getThemeList() {
        // Builds a fresh list on every call, so callers can change it without touching the cache.
        List<BuiltinTheme> themes = new ArrayList<>();
        for (int i = 0; i < builtinThemeIds.size(); i++) {
            themes.add(builtinThemes.get(builtinThemeIds.get(i)));
        }
        return themes;
    }

    private static boolean isBuiltinThemeName(String name) {
        for (String theme : ThemeConstants.THEME_NAMES) {
            if (theme.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An exact, case-sensitive match; a null name returns false.
     */
    public static boolean isDefaultThemeName(String name) {
        for (String theme : DEFAULT_THEME_NAMES) {
            if (theme.equals(name)) {
                return true;
            }
        }
        return false;
    }

    public void setInstalledThemes(List<InstalledTheme> installedThemes) {
        synchronized (lock) {
            // Replaces the contents in place, so the list object that getInstalledThemes hands out
            // stays the same. The entries are then sorted by InstalledTheme's natural order.
            this.installedThemes.clear();
            this.installedThemes.addAll(installedThemes);
            Collections.sort(this.installedThemes);

            // When the current theme is an installed theme (type 2), it counts as gone only if it
            // is missing from the new list and its package is no longer installed. In that case
            // the default theme is applied, and a sound setting of Theme.Sound is reset.
            if (currentTheme != null && currentTheme.getType() == 2) {
                boolean isCurrentThemeDetemed = !this.installedThemes.contains(currentTheme) &&
                        !PackageUtils.INSTANCE.isAppInstalled(ke.b().a(), ((InstalledTheme) currentTheme).getPackageName());
                if (isCurrentThemeDetemed) {
                    applyDefaultTheme();
                    if ("Theme.Sound".equals(DeviceSettings.getSoundPackageName(ke.b().a(), "Default"))) {
                        DeviceSettings.resetSoundPackageName(ke.b().a());
                    }
                }
            }
        }
    }

    /**
     * Both this setter and setCoolFonts replace contents in place, so list references handed out
     * earlier see the new data.
     */
    public void setCustomThemes(List<CustomTheme> customThemes) {
        this.customThemes.clear();
        this.customThemes.addAll(customThemes);
    }

    public void setCoolFonts(List<CoolFontTheme> coolFonts) {
        this.coolFonts.clear();
        this.coolFonts.addAll(coolFonts);
    }

    /**
     * Picks the saved theme to start with, falling back to the default theme.
     */
    private void resolveCurrentTheme(Context context) {
        // Precedence, first non-null wins: Anonymous when anonymous mode is on, then the saved
        // custom theme, the saved installed theme when lt.j is set, the saved cool font when lt.q
        // is set, the saved font, the saved builtin, and finally getDefaultTheme. The result is
        // therefore never null.
        BaseTheme theme = null;
        if (((DeviceSettings) ServiceLocator.getService(ServiceType.SERVICE_SETTING)).isAnonymousMode()) {
            int themeId = ThemeConstants.getThemeId("Anonymous");
            theme = ThemeManager.getInstance().getBuiltinTheme(themeId);
        }

        if (theme == null) {
            theme = ThemeStorage.restoreCustomTheme(context);
        }


        if (lt.j && theme == null) {
            theme = ThemeStorage.restoreInstalledTheme(context);
        }

        if (lt.q && theme == null) {
            theme = ThemeStorage.restoreCoolFontTheme(context);
        }

        if (theme == null) {
            theme = ThemeStorage.restoreFontTheme(context);
        }

        if (theme == null) {
            theme = ThemeStorage.restoreBuiltinTheme();
        }

        if (theme == null) {
            theme = getDefaultTheme();
        }
        applyLoadedTheme(theme);
    }

    /**
     * Unlike setCurrentTheme, this only loads the theme and sets the field: nothing is saved, the
     * previous theme is not deactivated and no refresh is broadcast. Anonymous is never loaded,
     * whatever its type.
     */
    private void applyLoadedTheme(BaseTheme theme) {
        if (!isAnonymousTheme(theme)) {
            switch (theme.getType()) {
                case 2:
                    ((InstalledTheme) theme).load();
                    break;
                case 5:
                    ((CoolFontTheme) theme).load();
                    break;
            }
        }
        // For any type other than 2 and 5, the shared font type is reset to null, so a font type
        // left by an earlier theme does not carry over.
        if (2 != theme.getType() && 5 != theme.getType()) {
            Theme.getInstance().setThemeFontType(null);
        }

        this.currentTheme = theme;
    }

    public void applyDefaultTheme() {
        // inKeyboard is false, so the refresh broadcast marks the change as not made from the
        // keyboard.
        setCurrentTheme(getDefaultTheme(), false);
    }

    @MainThread
    public void addThemeLoadListener(@Nullable ThemeLoader.LoadListener listener) {
        // When lt.j is off, nothing is loaded and the listener is never handed to the loader.
        if (lt.j) {
            themeLoader.loadInstalledThemes(listener);
        }
    }

    @MainThread
    public void addFontLoadListener(@Nullable ThemeLoader.LoadListener listener) {
        if (lt.q) {
            themeLoader.loadCoolFonts(listener);
        }
    }

    /**
     * Sets the current theme.
     * @param theme theme to be selected.
     * @param inKeyboard whether the change is made from the keyboard; sent along with the refresh broadcast.
     */
    public void setCurrentTheme(@NonNull BaseTheme theme, boolean inKeyboard) {
        if (theme == null) {
            return;
        }

        if (currentTheme != null) {
            currentTheme.deactivate();
        }

        // The Anonymous theme is prepared but is neither saved nor allowed to clear the saved
        // slots. Once anonymous mode is off, resolveCurrentTheme can still restore the theme
        // chosen before it.
        if (isAnonymousTheme(theme)) {
            BuiltinTheme builtinTheme = (BuiltinTheme) theme;
            builtinTheme.prepare();
        } else {
            // Types follow the casts: 1 is builtin, 2 installed, 3 custom and 5 cool font. Any
            // other type is neither prepared nor saved, but it still clears every slot below.
            switch (theme.getType()) {
                case 1:
                    BuiltinTheme builtinTheme = (BuiltinTheme) theme;
                    builtinTheme.prepare();
                    ThemeStorage.saveBuiltinTheme(builtinTheme);
                    break;
                case 2:
                    theme.getResourceTheme().prepare();
                    InstalledTheme installedTheme = (InstalledTheme) theme;
                    ThemeStorage.saveInstalledTheme(installedTheme, installedTheme.getSource());
                    installedTheme.load();
                    break;
                case 3:
                    theme.getResourceTheme().prepare();
                    ThemeStorage.saveCustomTheme((CustomTheme) theme);
                    break;
                case 5:
                    theme.getResourceTheme().prepare();
                    CoolFontTheme coolFontTheme = (CoolFontTheme) theme;
                    ThemeStorage.saveCoolFontTheme(coolFontTheme);
                    coolFontTheme.load();
                    break;
            }

            // Clears every saved slot except the one for the new type, so the fallback chain in
            // resolveCurrentTheme finds only this theme; applying a custom theme (3), for example,
            // clears the builtin, installed and cool-font slots.
            if (1 != theme.getType()) {
                ThemeStorage.clearBuiltinTheme();
            }

            if (2 != theme.getType()) {
                ThemeStorage.clearInstalledTheme();
            }

            if (3 != theme.getType()) {
                ThemeStorage.clearCustomTheme();
            }

            if (5 != theme.getType()) {
                ThemeStorage.clearCoolFontTheme();
            }
        }

        if (5 != theme.getType() && 2 != theme.getType()) {
            Theme.getInstance().setThemeFontType(null);
        }

        DeviceSettings settings = (DeviceSettings) ServiceLocator.getService(ServiceType.SERVICE_SETTING);
        settings.setThemeApplied(true);
        // The outgoing theme's sound is released before the field is overwritten, because after
        // that the old theme can no longer be reached.
        if (currentTheme != null && currentTheme.hasSound()) {
            currentTheme.releaseSound();
        }
        currentTheme = theme;
        // Listeners are notified after currentTheme is updated, so reads through getActiveTheme
        // see the new theme.
        ThemeChangeNotifier.notifyThemeChanged();
        // A theme with its own sound selects the Theme.Sound package; the player is handed that
        // sound only when sound is on.
        if (currentTheme.hasSound()) {
            DeviceSettings.setSoundPackageName(ke.b().a(), "Theme.Sound");
            if (DeviceSettings.isSoundOn()) {
                PackageThemeSound checkEvent = new PackageThemeSound("Theme.Sound");
                KeyboardSoundPlayer.getInstance().setThemeSound(checkEvent);
            }
        }
        // currentTheme was just set to theme, so this block covers any custom theme whose data has
        // a sound. A sound of type 5 is recorded by name, and only when the pack is available; any
        // other type is recorded by package name. The player then gets the built sound, or null,
        // with theme sound disabled, when no sound can be built.
        if (currentTheme instanceof CustomTheme && theme instanceof CustomTheme) {
            CustomTheme2 customTheme2 = ((CustomTheme) theme).getThemeData();
            if (customTheme2 != null) {
                Sound customSound = customTheme2.getSound();
                if (customSound != null) {
                    if (customSound.type == 5) {
                        if (SoundPackManager.getInstance().isAvailable(customSound)) {
                            DeviceSettings.setSoundPackageName(ke.b().a(), customSound.name);
                        }
                    } else {
                        DeviceSettings.setSoundPackageName(ke.b().a(), customSound.pkgName);
                    }
                    ThemeSound themeSoundConfig = SoundPackManager.createThemeSound(customTheme2.getSound());
                    if (themeSoundConfig != null) {
                            themeSoundConfig.setVolume(settings.getSoundVolume());
                            KeyboardSoundPlayer.getInstance().setThemeSound(themeSoundConfig);
                            settings.setThemeSoundEnabled(true);
                        } else {
                            KeyboardSoundPlayer.getInstance().setThemeSound(null);
                            settings.setThemeSoundEnabled(false);
                        }
                    }
            }
        }

        // When both font features are supported and a theme font type exists, a non-empty
        // cool-font style is cleared by writing an empty one.
        if (Font.isSupport() && Font.getInstance().getThemeFontType(ke.b().a()) != null &&
                CoolFont.isSupport() && !TextUtils.isEmpty(CoolFont.getInstance().getCoolFontStyle())) {
            CoolFont.getInstance().writeCoolFontStyle(ke.b().a(), "");
        }

        // Pending loads are cancelled before the refresh broadcast; the in_keyboard extra carries
        // inKeyboard.
        themeLoader.cancel(null);
        LocalBroadcastManager.getInstance(ke.b().a()).sendBroadcast(
                new Intent("action_refresh_keyboard").putExtra("in_keyboard", inKeyboard));

        if (theme.isTransparent() && TransparentKeyboardHelper.isEnabled()) {
            Context context = ke.b().a();
            EventTracker.Extra extra = new EventTracker.Extra();
            // Reports the apply event with p set to 1 or 0 for camera permission, and passes the
            // same flag to TransparentKeyboardHelper.
            boolean hasCameraPermission = PermissionUtils.hasPermission(context, "android.permission.CAMERA");
            extra.put("p", hasCameraPermission ? "1" : "0");
            EventTracker.reportEvent(context, "transparent_keyboard", "apply", "event", extra);
            TransparentKeyboardHelper.onApplied(context, hasCameraPermission);
        }
    }

    /**
     * Loads installed themes from the raw/theme_config resource.
     */
    @Nullable
    public Pair<List<InstalledTheme>, InstalledTheme> loadInstalledThemes(@NonNull Context context) {
        int id = 0;
        try {
            // getIdentifier returns 0 when the resource is absent, and any exception also leaves
            // id at 0.
            id = context.getResources().getIdentifier(context.getPackageName() + ":raw/theme_config", null, null);
        } catch (Exception e) {
        }
        List<InstalledTheme> themes = new ArrayList<>();

        // With no config resource, the result holds only a default installed theme, which is also
        // the pair's default.
        if (id <= 0) {
            InstalledTheme defaultInstalledTheme = getDefaultInstalledTheme(context);
            themes.add(defaultInstalledTheme);
            return new Pair<>(themes, defaultInstalledTheme);
        }

        InputStream inputStream = null;
        try {
            inputStream = context.getResources().openRawResource(id);
            List<InstalledThemeConfig> installedThemeConfigs = LoganSquare.parseList(inputStream, InstalledThemeConfig.class);
            // An empty or missing list gives null, not an empty pair. An IOException is logged and
            // also gives null, and the stream is closed in every case.
            if (installedThemeConfigs == null || installedThemeConfigs.size() == 0) {
                return null;
            }

            InstalledTheme defaultInstalledTheme = null;
            // Each config yields a new, initialized theme that replaces the same-named entry in
            // installedThemes or is put at its front. For configs A then B, both new,
            // installedThemes begins B, A while the returned list keeps A, B. The default is the
            // last config flagged isDefault, or null if no config is flagged.
            for (InstalledThemeConfig config : installedThemeConfigs) {
                InstalledTheme installedTheme = new InstalledTheme(context, config.name, config.packageName);
                installedTheme.init();

                boolean found = false;
                for (int i = 0; i < installedThemes.size(); i++) {
                    InstalledTheme theme = installedThemes.get(i);
                    if (TextUtils.equals(theme.getName(), installedTheme.getName())) {
                        installedThemes.set(i, installedTheme);
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    installedThemes.add(0, installedTheme);
                }

                if (config.isDefault) {
                    defaultInstalledTheme = installedTheme;
                }
                themes.add(installedTheme);
            }
            return new Pair<>(themes, defaultInstalledTheme);
        } catch (IOException e) {
            Log.e("ThemeManager", "theme_config", e);
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
        return null;
    }

    @NonNull
    public List<InstalledTheme> getInstalledThemes() {
        return installedThemes;
    }

    @NonNull
    public InstalledTheme getDefaultInstalledTheme(Context context) {
        // Always builds a new instance from the context alone, and swaps it in for a same-named
        // entry or puts it first.
        InstalledTheme theme = new InstalledTheme(context);
        theme.init();
        boolean found = false;
        for (int i = 0; i < installedThemes.size(); i++) {
            InstalledTheme installedTheme = installedThemes.get(i);
            if (TextUtils.equals(installedTheme.getName(), theme.getName())) {
                installedThemes.set(i, theme);
                found = true;
                break;
            }
        }

        if (!found) {
            installedThemes.add(0, theme);
        }
        return theme;
    }

    /**
     * Cancels the theme loading tasks.
     */
    public void cancelThemeLoading() {
        ThemeLoader themeLoader = this.themeLoader;
        if (themeLoader != null) {
            themeLoader.cancel(null);
        }
    }

    @Nullable
    public CustomTheme getCustomThemeByName(String name) {
        // Null entries are skipped, and the first exact name match is returned.
        List<CustomTheme> customThemes = getCustomThemes();
        if (customThemes.isEmpty()) {
            return null;
        }

        for (int i = 0; i < customThemes.size(); i++) {
            CustomTheme customTheme = customThemes.get(i);
            if (customTheme == null) {
                continue;
            }
            if (TextUtils.equals(name, customTheme.getName())) {
                return customTheme;
            }
        }
        return null;
    }

    public InstalledTheme getInstalledThemeByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        // name is compared with each theme's package name, not its display name; null or empty
        // input gives null.
        for (InstalledTheme theme: installedThemes) {
            if (theme == null) {
                continue;
            }
            if (TextUtils.equals(name, theme.getPackageName())) {
                return theme;
            }
        }
        return null;
    }

    public CoolFontTheme getCoolFontByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        for (CoolFontTheme coolFont : coolFonts) {
            if (coolFont == null) {
                continue;
            }
            // A matching but unavailable font is skipped and the search goes on, so a later
            // available entry with the same package name can still be returned.
            if (TextUtils.equals(name, coolFont.getPackageName())) {
                if (coolFont.isAvailable()) {
                    return coolFont;
                }
            }
        }
        return null;
    }

    public boolean hasCoolFontByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        for (CoolFontTheme coolFont : coolFonts) {
            if (coolFont == null) {
                continue;
            }
            if (TextUtils.equals(name, coolFont.getPackageName()) && coolFont.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    public void releaseCurrentTheme() {
        if (currentTheme != null) {
            currentTheme.deactivate();
        }
    }

    public void initialize(Context context) {
        // Runs once, and later calls return at once; initialized is set only after both steps
        // finish.
        if (initialized) {
            return;
        }

        loadBuiltinThemes();
        resolveCurrentTheme(context);
        initialized = true;
    }

    @NonNull
    public CustomTheme addCustomTheme(CustomTheme2 theme) {
        CustomTheme customTheme = new CustomTheme(theme);
        customTheme.init();
        // The theme data is saved before the list is touched. A same-named entry is replaced at
        // its index; otherwise the new theme goes first. The returned object is always the new
        // one.
        ThemeStorage.saveCustomThemeData(theme);
        boolean found = false;
        for (int i = 0; i < customThemes.size(); i++) {
            CustomTheme customTheme1 = customThemes.get(i);
            if (TextUtils.equals(customTheme1.getName(), customTheme.getName())) {
                found = true;
                customThemes.set(i, customTheme);
                break;
            }
        }

        if (!found) {
            customThemes.add(0, customTheme);
        }

        return customTheme;
    }

    @Nullable
    public CoolFontTheme addCoolFont(String coolFontName, String coolFontStyle, String coolFontPkgName) {
        CoolFontTheme coolFont = new CoolFontTheme(coolFontName, coolFontStyle, coolFontPkgName);
        // An invalid font returns null and leaves coolFonts unchanged; a valid one replaces the
        // entry with the same package name or goes first.
        if (!coolFont.isValid(ke.b().a())) {
            return null;
        }
        boolean found = false;
        for (int i = 0; i < coolFonts.size(); i++) {
            CoolFontTheme theme = coolFonts.get(i);
            if (TextUtils.equals(theme.getPackageName(), coolFontPkgName)) {
                found = true;
                coolFonts.set(i, coolFont);
                break;
            }
        }

        if (!found) {
            coolFonts.add(0, coolFont);
        }
        return coolFont;
    }

    public void removeCustomTheme(@NonNull CustomTheme theme) {
        customThemes.remove(theme);
        // The check runs on the list after removal; when ThemeStorage.hasCustomThemes reports
        // none, custom themes are reloaded with no listener.
        boolean hadCustomThemes = hasCustomThemes();
        theme.delete();
        if (!hadCustomThemes) {
            themeLoader.loadCustomThemes(null);
        }

        // currentTheme must already be set here; removing the active theme falls back to the
        // default theme.
        if (currentTheme.equals(theme)) {
            applyDefaultTheme();
        }
    }

    public void removeCoolFont(@NonNull CoolFontTheme font) {
        coolFonts.remove(font);
        boolean hadCoolFonts = hasCoolFonts();
        font.delete();
        if (!hadCoolFonts) {
            themeLoader.loadCoolFonts(null);
        }

        if (currentTheme.equals(font)) {
            applyDefaultTheme();
        }
    }

    public void removeThemeLoadListener(@Nullable ThemeLoader.LoadListener listener) {
        // Hands listener to loadCustomThemes, the same call removeCustomTheme makes with null.
        themeLoader.loadCustomThemes(listener);
    }

    @MainThread
    public void removeFontLoadListener(@Nullable ThemeLoader.LoadListener listener) {
        // Hands listener to themeLoader.loadFonts, a different loader method from the
        // loadCoolFonts used by addFontLoadListener.
        themeLoader.loadFonts(listener);
    }

    public BuiltinTheme getPreviewTheme(int themeId) {
        // Each preview theme is created and initialized once per id and then reused; unlike in
        // getBuiltinTheme, Anonymous gets no special handling here.
        BuiltinTheme builtinTheme = previewThemes.get(themeId);
        if (builtinTheme == null) {
            builtinTheme = new BuiltinTheme(themeId);
            builtinTheme.init();
            previewThemes.put(themeId, builtinTheme);
        }
        return builtinTheme;
    }

    @NonNull
    public BuiltinTheme getBuiltinTheme(int themeId) {
        BuiltinTheme builtinTheme = builtinThemes.get(themeId);
        if (builtinTheme == null) {
            builtinTheme = new BuiltinTheme(themeId);
            builtinTheme.init();
            builtinThemes.put(themeId, builtinTheme);
            // The Anonymous theme is kept in anonymousTheme instead of builtinThemeIds, so it
            // never appears in getThemeList; every other id is appended exactly once, when its
            // theme is first created.
            if (TextUtils.equals("Anonymous", builtinTheme.getName())) {
                anonymousTheme = builtinTheme;
            } else {
                builtinThemeIds.add(themeId);
            }
        }
        return builtinTheme;
    }

    public BaseTheme getCurrentTheme(Context context) {
        // Runs initialize lazily. Its fallback chain ends at getDefaultTheme, so once it has run,
        // currentTheme is non-null.
        if (currentTheme == null) {
            initialize(context);
        }
        return currentTheme;
    }

    public String getCurrentThemeName() {
        if (currentTheme != null) {
            return currentTheme.getKey();
        }
        // Without a theme, returns the literal none instead of null.
        return "none";
    }

    @NonNull
    public List<CustomTheme> getCustomThemes() {
        return customThemes;
    }

    @NonNull
    public List<CoolFontTheme> getCoolFonts() {
        return coolFonts;
    }

    public BuiltinTheme getDefaultTheme() {
        return getBuiltinTheme(R.style.KeyboardTheme_WIND);
    }

    public boolean isCurrentTheme(BaseTheme theme) {
        // Themes match by type and name, not by identity, so a re-created instance of the current
        // theme still matches.
        return currentTheme != null && theme != null &&
                currentTheme.getType() == theme.getType() &&
                TextUtils.equals(currentTheme.getName(), theme.getName());
    }

    public boolean isCurrentThemeName(String themeName) {
        return currentTheme != null && !TextUtils.isEmpty(themeName)
                && TextUtils.equals(themeName, currentTheme.getName());
    }

    public boolean isAnonymousTheme(BaseTheme theme) {
        // Any theme named Anonymous counts, whatever its type.
        return theme != null && TextUtils.equals(theme.getName(), "Anonymous");
    }

    public boolean isCustomThemeActive() {
        BaseTheme theme = getActiveTheme();
        // Type 3 is the type cast to CustomTheme in setCurrentTheme.
        return theme != null && theme.getType() == 3;
    }

    public boolean isThemeLoading() {
        return themeLoader.isLoading();
    }

    @MainThread
    public void addThemeStateListener(ThemeLoader.StateListener listener) {
        themeLoader.addStateListener(listener);
    }

    @MainThread
    public void removeThemeStateListener(ThemeLoader.StateListener listener) {
        themeLoader.removeStateListener(listener);
    }

    public boolean hasCustomThemes() {
        return ThemeStorage.hasCustomThemes(customThemes);
    }

    public boolean hasCoolFonts() {
        return ThemeStorage.hasCoolFonts(coolFonts);
    }

    @Override
    public int getInt(String id) {
        return getActiveTheme().getInt(id);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return getActiveTheme().getInt(key, defaultValue);
    }

    @Override
    public Drawable getDrawable(String id) {
        Drawable drawable = getActiveTheme().getDrawable(id);
        // A StateListDrawable is copied through its constant state, so each caller gets its own
        // instance, and state changes on one view do not show on another.
        if (drawable instanceof StateListDrawable) {
            return drawable.getConstantState().newDrawable();
        }
        return drawable;
    }

    @Override
    public Drawable getDrawable(int style) {
        return getActiveTheme().getDrawable(style);
    }

    @Override
    public ColorStateList getColorStateList(String id) {
        return getActiveTheme().getColorStateList(id);
    }

    @Override
    public Uri getUri(String key) {
        return getActiveTheme().getUri(key);
    }

    public BaseTheme getActiveTheme() {
        return currentTheme;
    }

    @MainThread
    public void resetThemeLoader() {
        themeLoader.reset();
    }

    public int getCurrentThemeType() {
        if (currentTheme != null) {
            return currentTheme.getType();
        }
        // Without a theme, reports type 1, the builtin type.
        return 1;
    }

    public int getCurrentThemeId() {
        // Returns 0 when no theme is set.
        return currentTheme != null ? currentTheme.getThemeId() : 0;
    }

    public void reloadTheme(Context context) {
        // Re-resolves the theme from saved storage, which also loads installed and cool-font
        // themes. It then applies the result through setCurrentTheme, which deactivates and
        // prepares that same object, saves it again and broadcasts a refresh with in_keyboard
        // true.
        resolveCurrentTheme(context);
        setCurrentTheme(currentTheme, true);
    }
}
