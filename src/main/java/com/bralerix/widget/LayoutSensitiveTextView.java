/*
 * Reports its laid-out width and height to an optional callback whenever a layout pass changes its
 * bounds.
 */
package com.bralerix.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view that tells a callback its size after each layout. */
public class LayoutSensitiveTextView extends AppCompatTextView {

    public interface OnLayoutCallback {
        void onLayout(int width, int height);
    }

    private OnLayoutCallback mOnLayoutCallback;

    public LayoutSensitiveTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLayoutCallback(OnLayoutCallback callback) {
        mOnLayoutCallback = callback;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layouts with unchanged bounds are skipped; the size comes from the bounds, so left 10
        // and right 110 give a width of 100.
        if (changed && mOnLayoutCallback != null) {
            mOnLayoutCallback.onLayout(right - left, bottom - top);
        }
    }
}
