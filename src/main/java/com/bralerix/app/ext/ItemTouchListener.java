/*
 * Reports taps on RecyclerView rows as adapter positions. Each touch event the RecyclerView offers
 * for interception that lands over a child is fed to a GestureDetector driven by
 * SingleTapListener. When the detector reports a completed single tap, itemClick receives that
 * child's adapter position. The listener never claims the touch stream, so rows keep receiving
 * their own events.
 */
package com.bralerix.app.ext;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chartboost.heliumsdk.impl.ke;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ItemTouchListener implements RecyclerView.OnItemTouchListener {
    final private Function1<? super Integer, Unit> itemClick;
    final private SingleTapListener simpleOnGestureListener;
    final private GestureDetector gestureDetector;
    final private Context context;

    public ItemTouchListener(final Function1<? super Integer, Unit> itemClick) {
        Intrinsics.checkNotNullParameter(itemClick, "itemClick");
        this.itemClick = itemClick;
        simpleOnGestureListener = new SingleTapListener();
        // The detector's context comes from ke.b().a() rather than from the RecyclerView.
        context = ke.b().a();
        gestureDetector = new GestureDetector(context, simpleOnGestureListener);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Only the null checks run here.
     */
    @Override
    public void onTouchEvent(RecyclerView recyclerView,
                             MotionEvent event) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(event, "event");
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView,
                                         MotionEvent event) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(event, "event");
        final View view = recyclerView.findChildViewUnder(event.getX(), event.getY());
        // Short-circuit order matters: events over empty space are never passed to the detector,
        // so a gesture started outside every child is not tracked. The detector returns true on
        // the up event of a single tap, because onSingleTapUp returns true.
        if (view != null && gestureDetector.onTouchEvent(event)) {
            // getChildAdapterPosition can yield RecyclerView.NO_POSITION (-1), and that value is
            // passed to itemClick as is.
            int position = recyclerView.getChildAdapterPosition(view);
            itemClick.invoke(position);
        }
        // Returning false keeps the RecyclerView from taking over the gesture, so scrolling and
        // child clicks still work.
        return false;
    }
}
