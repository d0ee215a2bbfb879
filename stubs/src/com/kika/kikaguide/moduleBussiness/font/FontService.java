// Stand-in for the maker's kikaguide font service (com.kika, not served by any registry): the
// keyboard-font settings kept in the app's default preferences.
package com.kika.kikaguide.moduleBussiness.font;

import android.content.SharedPreferences;

public class FontService {
    private final SharedPreferences prefs;

    public FontService(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void removeMultiKeys(String... keys) {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
