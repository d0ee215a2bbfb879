package com.bralerix.model.app;

/** A share target shown under a theme: its icon. */
public class ThemeShare {
    private final int res;

    public ThemeShare(int res) {
        this.res = res;
    }

    public int getRes() {
        return res;
    }
}
