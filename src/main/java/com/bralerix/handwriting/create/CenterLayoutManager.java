/*
 * A LinearLayoutManager whose smooth scrolls stop with the target item centred in the list instead
 * of at the nearest edge.
 */
package com.bralerix.handwriting.create;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class CenterLayoutManager extends LinearLayoutManager {

    private static final class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
            Intrinsics.checkNotNullParameter(context, "context");
        }

        // Scrolls so that the view's centre lands on the centre of the box.
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                    int snapPreference) {
            // For a box from 0 to 1000 and a view from 100 to 300, the box centre is 500 and the
            // view centre is 200, so the result is 300. snapPreference is ignored, so every target
            // is centred. Integer division rounds odd sizes down.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }
    }

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // A new scroller is built for each request. The scroller is bound to one target and is
        // started through startSmoothScroll, which replaces any smooth scroll still running.
        CenterSmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
