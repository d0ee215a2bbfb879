/*
 * Wraps the list of ThemeLike entries kept under the theme_list JSON field, with a toString that
 * prints only their keys.
 */
package com.bralerix.theme.like;

import androidx.annotation.NonNull;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class ThemeLikeList {

    @JsonField(name = "theme_list")
    private List<ThemeLike> themeList;

    @NonNull
    @Override
    public String toString() {
        if (themeList == null || themeList.isEmpty()) {
            return "empty";
        }

        StringBuilder s = new StringBuilder();
        for (ThemeLike like : themeList) {
            s.append(like == null ? null : like.getKey()).append(", ");
        }

        // Each key is followed by ", " and the last two characters are cut, so keys a and b give
        // "a, b"; null entries print as null.
        return s.substring(0, s.length() - 2);
    }

    public List<ThemeLike> getThemeList() {
        return themeList;
    }

    public void setThemeList(List<ThemeLike> themeList) {
        this.themeList = themeList;
    }
}
