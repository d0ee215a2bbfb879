package com.bralerix.menu.model;

import com.bralerix.app.data.model.common.Item;
import com.bralerix.theme.like.ThemeLike;

/** A liked theme in the keyboard's theme menu. */
public class LikedThemeItem implements Item {
    private final ThemeLike themeLike;

    public LikedThemeItem(ThemeLike themeLike) {
        this.themeLike = themeLike;
    }

    public ThemeLike getThemeLike() {
        return themeLike;
    }
}
