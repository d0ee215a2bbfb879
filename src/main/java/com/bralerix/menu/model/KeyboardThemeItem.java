package com.bralerix.menu.model;

import com.bralerix.app.data.model.common.Item;
import com.chartboost.heliumsdk.impl.BaseTheme;

/** A theme on the device in the keyboard's theme menu. */
public class KeyboardThemeItem implements Item {
    private final BaseTheme keyboardTheme;

    public KeyboardThemeItem(BaseTheme keyboardTheme) {
        this.keyboardTheme = keyboardTheme;
    }

    public BaseTheme getKeyboardTheme() {
        return keyboardTheme;
    }
}
