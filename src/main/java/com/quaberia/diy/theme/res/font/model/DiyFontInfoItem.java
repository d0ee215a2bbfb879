package com.quaberia.diy.theme.res.font.model;

import com.bralerix.font.FontInfo;

/** A font of the DIY maker with its selection and loading state. */
public class DiyFontInfoItem {
    private final FontInfo info;
    private boolean select;
    private boolean loading;

    public DiyFontInfoItem(FontInfo info) {
        this.info = info;
    }

    public FontInfo getInfo() { return info; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
    public boolean isLoading() { return loading; }
    public void setLoading(boolean loading) { this.loading = loading; }
}
