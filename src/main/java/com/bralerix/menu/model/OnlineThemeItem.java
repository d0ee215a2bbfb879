package com.bralerix.menu.model;

import com.bralerix.app.data.model.common.Item;
import com.kika.kikaguide.moduleBussiness.theme.model.Theme;

/** An online theme in the keyboard's theme menu. */
public class OnlineThemeItem implements Item {
    private final Theme theme;

    public OnlineThemeItem(Theme theme) {
        this.theme = theme;
    }

    public Theme getTheme() {
        return theme;
    }
}
