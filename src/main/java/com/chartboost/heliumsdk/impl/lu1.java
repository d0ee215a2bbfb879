/*
 * Scans two font folders off the main thread: doInBackground collects .ttf files into FontInfo
 * entries, and onPostExecute passes the list to the callback on the main thread.
 */
package com.chartboost.heliumsdk.impl;

import android.os.AsyncTask;

import com.bralerix.font.FontInfo;
import com.bralerix.modularization.Font;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the .ttf fonts found in the given font folders and hands them to the callback.
 */
public class lu1 extends AsyncTask<Void, Void, List<FontInfo>> {
    private final Font.FontScanCallback callback;
    private final String[] folders;

    public lu1(Font.FontScanCallback callback, String ziyiFolder, String coolFolder) {
        this.callback = callback;
        this.folders = new String[]{ziyiFolder, coolFolder};
    }

    @Override
    protected List<FontInfo> doInBackground(Void... voids) {
        List<FontInfo> result = new ArrayList<>();
        // Folders are scanned in order, so the first folder's fonts come first.
        for (String folder : folders) {
            if (folder == null) {
                continue;
            }
            File[] files = new File(folder).listFiles((dir, name) -> name.endsWith(".ttf"));
            // listFiles gives null when the path is not a readable directory, and that folder is
            // skipped.
            if (files == null) {
                continue;
            }
            for (File file : files) {
                // Drops the four-character ".ttf" suffix, so "a.ttf" becomes the name "a".
                String name = file.getName().substring(0, file.getName().length() - 4);
                result.add(new FontInfo(name, file.getAbsolutePath(), null, null, false, 1));
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(List<FontInfo> fonts) {
        callback.onScanned(fonts);
    }
}
