package com.bralerix.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** The arrow of an expandable group row: points down when collapsed and up when expanded. */
public class ExpandableItemIndicator extends AppCompatImageView {

    public ExpandableItemIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpandedState(boolean isExpanded, boolean animate) {
        float rotation = isExpanded ? 180f : 0f;
        if (animate) {
            animate().rotation(rotation).start();
        } else {
            setRotation(rotation);
        }
    }
}
