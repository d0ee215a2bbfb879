// Stand-in for the font SDK's entry point (com.xinmei365.fontsdk, not served by any registry):
// keeps the folder downloaded fonts go to and the font-pack callback.
package com.xinmei365.fontsdk;

import android.content.Context;
import com.xinmei365.fontsdk.callback.FontPackChangeFontCallBack;
import java.io.File;

public final class FontCenter {
    private static final FontCenter INSTANCE = new FontCenter();
    private String folderFont;
    private FontPackChangeFontCallBack callBack;

    private FontCenter() {
    }

    public static void initFontCenter(String appKey, Context context) {
        if (INSTANCE.folderFont == null) {
            INSTANCE.folderFont = new File(context.getFilesDir(), "fonts").getAbsolutePath();
        }
    }

    public static FontCenter getInstance() {
        return INSTANCE;
    }

    public void setFontPackChangeFontCallBack(FontPackChangeFontCallBack callBack) {
        this.callBack = callBack;
    }

    public void setFolder_font(String folder) {
        folderFont = folder;
    }

    public String getFolder_font() {
        return folderFont;
    }
}
