/*
 * Pairs a font key with its FontInfo as a list item. Both are fixed at construction, and the edit
 * flag is the only field that changes.
 */
package com.bralerix.handwriting.model;

import com.bralerix.app.data.model.common.Item;
import com.bralerix.handwriting.model.path.FontInfo;

/** A handwriting font in Mine's font list; edit mode shows its delete button. */
public final class ContentFontItem implements Item {

    private final String fontKey;
    private final FontInfo fontInfo;
    /**
     * Starts false, so a new item is outside edit mode.
     */
    private boolean edit;

    public ContentFontItem(String fontKey, FontInfo fontInfo) {
        this.fontKey = fontKey;
        this.fontInfo = fontInfo;
    }

    public String getFontKey() {
        return fontKey;
    }

    public FontInfo getFontInfo() {
        return fontInfo;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }
}
