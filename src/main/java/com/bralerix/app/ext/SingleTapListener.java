/*
 * Gesture callbacks that make a GestureDetector report only single-tap releases as handled. All
 * other callbacks keep the base class's defaults.
 */
package com.bralerix.app.ext;

import android.view.GestureDetector;
import android.view.MotionEvent;

import kotlin.jvm.internal.Intrinsics;

public final class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Package-private, so it can only be created from this package, as ItemTouchListener does.
     */
    SingleTapListener() {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // This true makes GestureDetector.onTouchEvent return true for the tap's up event.
        return true;
    }
}
