// Stand-in for the antrace bitmap tracer (com.jiangpeng.android.antrace, not served by any
// registry): turns a black-and-white glyph bitmap into SVG. Each horizontal run of dark pixels
// becomes one filled rectangle of the path; traceImage keeps the path for the next saveSVG.
package com.jiangpeng.android.antrace;

import android.graphics.Bitmap;
import android.graphics.Color;
import java.io.FileWriter;
import java.io.IOException;

public final class Utils {
    private static final int INK = 128;
    private static String tracedPath = "";

    private Utils() {
    }

    private static int luminance(int color) {
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }

    /** dst gets black where src is darker than value, white elsewhere. */
    public static void threshold(Bitmap src, int value, Bitmap dst) {
        for (int y = 0; y < src.getHeight(); y++) {
            for (int x = 0; x < src.getWidth(); x++) {
                int color = src.getPixel(x, y);
                boolean dark = Color.alpha(color) > 0 && luminance(color) < value;
                dst.setPixel(x, y, dark ? Color.BLACK : Color.WHITE);
            }
        }
    }

    /** dst gets the grey level of src; transparent pixels count as white paper. */
    public static void grayScale(Bitmap src, Bitmap dst) {
        for (int y = 0; y < src.getHeight(); y++) {
            for (int x = 0; x < src.getWidth(); x++) {
                int color = src.getPixel(x, y);
                int grey = Color.alpha(color) == 0 ? 255 : luminance(color);
                dst.setPixel(x, y, Color.rgb(grey, grey, grey));
            }
        }
    }

    public static void traceImage(Bitmap bitmap) {
        StringBuilder path = new StringBuilder();
        for (int y = 0; y < bitmap.getHeight(); y++) {
            int x = 0;
            while (x < bitmap.getWidth()) {
                if (luminance(bitmap.getPixel(x, y)) >= INK) {
                    x++;
                    continue;
                }
                int start = x;
                while (x < bitmap.getWidth() && luminance(bitmap.getPixel(x, y)) < INK) x++;
                path.append('M').append(start).append(' ').append(y)
                        .append('h').append(x - start).append("v1h").append(start - x).append('z');
            }
        }
        tracedPath = path.toString();
    }

    public static void saveSVG(String file, int width, int height) throws IOException {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"" + width + "\" height=\"" + height
                    + "\" viewBox=\"0 0 " + width + " " + height + "\"><path d=\"" + tracedPath + "\"/></svg>");
        }
    }
}
