// Stand-in for the font SDK's font bean (com.xinmei365.fontsdk, not served by any registry): a
// downloaded font's name, the local path of its file and its preview image.
package com.xinmei365.fontsdk.bean;

import java.io.Serializable;

public class Font implements Serializable {
    private final String fontName;
    private final String enLocalPath;
    private final String previewUrl;

    public Font(String fontName, String enLocalPath, String previewUrl) {
        this.fontName = fontName;
        this.enLocalPath = enLocalPath;
        this.previewUrl = previewUrl;
    }

    public String getFontName() {
        return fontName;
    }

    public String getEnLocalPath() {
        return enLocalPath;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }
}
