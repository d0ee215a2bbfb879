// Stand-in for the maker's kikaguide keyboard-sound model (com.kika, not served by any registry).
package com.kika.kikaguide.moduleBussiness.sound.model;

public class Sound {
    public int type;
    public String name;
    public String pkgName;
    public String preview;
    public String icon;
    public boolean isDownloading;
    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
