/*
 * Exercises the ThemeManager singleton under Robolectric: which theme is current after built-in
 * and custom themes are set, added, replaced and removed, and what ThemeStorage restores from
 * saved data. Tests whose checks depend on the exact custom list first empty it with
 * setCustomThemes, so themes added by other tests do not shift its order or contents.
 */
package com.chartboost.heliumsdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;

import com.bralerix.font.Font;
import com.bralerix.font.FontInfo;
import com.bralerix.model.CustomTheme2;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {

    @Before
    public void setUp() {
        // Runs before each test, so ke.b().e has the application context before any manager call.
        ke.b().e(RuntimeEnvironment.getApplication());
    }

    @Test
    public void appliedBuiltinThemeIsCurrentAndRestored() {
        ThemeManager manager = ThemeManager.getInstance();
        BuiltinTheme galaxy = manager.getBuiltinTheme(ThemeConstants.getThemeId("Galaxy"));

        manager.setCurrentTheme(galaxy, false);

        assertTrue(manager.isCurrentTheme(galaxy));
        assertEquals(1, manager.getCurrentThemeType());
        // assertSame requires restoring to hand back the same BuiltinTheme instance the manager
        // returned, not an equal copy.
        assertSame(galaxy, ThemeStorage.restoreBuiltinTheme());
    }

    @Test
    public void removingCurrentCustomThemeFallsBackToDefault() {
        ThemeManager manager = ThemeManager.getInstance();
        // Later checks use the CustomTheme that addCustomTheme returns, not the CustomTheme2 data
        // passed in.
        CustomTheme custom = manager.addCustomTheme(new CustomTheme2("mine"));
        manager.setCurrentTheme(custom, false);
        assertTrue(manager.isCustomThemeActive());

        manager.removeCustomTheme(custom);

        assertFalse(manager.getCustomThemes().contains(custom));
        // Removing the active custom theme leaves the default theme active, and that theme is
        // named "Wind".
        assertSame(manager.getDefaultTheme(), manager.getActiveTheme());
        assertEquals("Wind", manager.getActiveTheme().getName());
    }

    @Test
    public void customThemeOfAKnownNameReplacesItInPlaceAndANewOneGoesFirst() {
        ThemeManager manager = ThemeManager.getInstance();
        manager.setCustomThemes(Collections.emptyList());
        CustomTheme first = manager.addCustomTheme(new CustomTheme2("one"));
        CustomTheme second = manager.addCustomTheme(new CustomTheme2("two"));

        CustomTheme again = manager.addCustomTheme(new CustomTheme2("one"));

        // New names go first and a known name is replaced at its position: after "one" and "two"
        // the list is [two, one], and adding "one" again gives [two, again].
        assertEquals(Arrays.asList(second, again), manager.getCustomThemes());
        assertFalse(manager.getCustomThemes().contains(first));
    }

    @Test
    public void activeCustomThemeGivesTheKeyboardItsFontOnlyForFontKindsOneAndThree() {
        ThemeManager manager = ThemeManager.getInstance();
        CustomTheme custom = manager.addCustomTheme(new CustomTheme2("with font"));
        manager.setCurrentTheme(custom, false);

        // The font info is changed after the theme became current, and getThemeFontType still
        // follows it: kind 2 gives null, kind 1 gives Typeface.DEFAULT.
        custom.setFontInfo(new FontInfo(2, "Cool"));
        assertNull(Font.getInstance().getThemeFontType(RuntimeEnvironment.getApplication()));

        custom.setFontInfo(new FontInfo(1, "Plain"));
        assertSame(Typeface.DEFAULT, Font.getInstance().getThemeFontType(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void savedCustomThemeIsReadBackFromItsFilesAfterARestartUntilRemoved() {
        ThemeManager manager = ThemeManager.getInstance();
        manager.setCustomThemes(Collections.emptyList());
        CustomTheme2 data = new CustomTheme2("kept");
        data.textColor = 0xff112233;
        manager.setCurrentTheme(manager.addCustomTheme(data), false);
        // Emptying the in-memory list after the save leaves the stored files as the only source
        // restoreCustomTheme can read from.
        manager.setCustomThemes(Collections.emptyList());

        CustomTheme restored = (CustomTheme) ThemeStorage.restoreCustomTheme(RuntimeEnvironment.getApplication());

        assertEquals("kept", restored.getName());
        assertEquals(0xff112233, restored.getThemeData().textColor);
        manager.setCurrentTheme(restored, false);
        manager.removeCustomTheme(restored);
        assertTrue(ThemeStorage.loadCustomThemes().isEmpty());
        assertEquals("Wind", manager.getActiveTheme().getName());
    }
}
