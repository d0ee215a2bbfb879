package com.bralerix.app.ext;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.chartboost.heliumsdk.impl.qm2;

public final class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
    SingleTapListener() {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        qm2.f(event, "event");
        return true;
    }
}
