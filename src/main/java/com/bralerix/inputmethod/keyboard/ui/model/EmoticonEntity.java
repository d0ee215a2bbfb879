package com.bralerix.inputmethod.keyboard.ui.model;

import androidx.annotation.DrawableRes;

import java.util.ArrayList;

/**
 * One emoticon (text face) category: its name, its faces and, for the built-in ones, an icon.
 */
public class EmoticonEntity {
    public String name;
    public int type;
    @DrawableRes
    public int icon;
    public ArrayList<String> arr = new ArrayList<>();
    /**
     * The server's answer wraps its categories in one entity under this field.
     */
    public ArrayList<EmoticonEntity> list;

    public EmoticonEntity(String name, int type, @DrawableRes int icon) {
        this.name = name;
        this.type = type;
        this.icon = icon;
    }
}
