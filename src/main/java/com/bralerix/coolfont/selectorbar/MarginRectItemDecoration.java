/*
 * Gives RecyclerView items their spacing from three rectangles supplied by the caller. The first
 * adapter position gets firstRect, the last position gets lastRect, and every position between
 * them gets defaultRect.
 */
package com.bralerix.coolfont.selectorbar;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class MarginRectItemDecoration extends RecyclerView.ItemDecoration {

    private final Rect firstRect;
    private final Rect lastRect;
    private final Rect defaultRect;

    public MarginRectItemDecoration(Rect firstRect, Rect lastRect, Rect defaultRect) {
        this.firstRect = firstRect;
        this.lastRect = lastRect;
        this.defaultRect = defaultRect;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        final int pos = parent.getChildAdapterPosition(view);
        // A view with no adapter position (-1) keeps what the super call set, which in the base
        // class is zero on all sides.
        if (pos == -1) return;
        final int lastIndex = state.getItemCount() - 1;
        // Position 0 is tested first, so a list with one item (lastIndex 0) gets firstRect, not
        // lastRect.
        if (pos == 0) {
            // set copies the four values into outRect, so RecyclerView never changes the stored
            // rectangles.
            outRect.set(firstRect);
        } else if (pos == lastIndex) {
            outRect.set(lastRect);
        } else {
            outRect.set(defaultRect);
        }
    }
}
