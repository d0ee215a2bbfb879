/*
 * Clips its image to a rounded rectangle and measures itself as tall as it is wide.
 */
package com.bralerix.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/** A square image with rounded corners. */
public class RoundedRatioImageView extends AppCompatImageView {

    public RoundedRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The corner radius is 8 dp converted to pixels, for example 16 px at density 2.
        final float radius = 8 * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec makes the height follow the width, so an exact
        // 120 px width gives a 120 px height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
