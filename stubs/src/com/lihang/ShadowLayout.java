// Stand-in for the ShadowLayout view (com.lihang, not served by any registry): a frame whose
// rounded background colour can be changed, drawn with an elevation shadow.
package com.lihang;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {
    private final GradientDrawable background = new GradientDrawable();

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        background.setCornerRadius(12 * density);
        background.setColor(0xFFFFFFFF);
        setBackground(background);
        setElevation(4 * density);
    }

    public void setLayoutBackground(int color) {
        background.setColor(color);
    }
}
