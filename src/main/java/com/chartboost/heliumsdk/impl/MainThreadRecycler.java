/*
 * Recycles resources inline or, when the caller asks to block or an inline recycle is already
 * running, posts them to the main looper, where RecycleCallback recycles each message's object.
 */
package com.chartboost.heliumsdk.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bumptech.glide.load.engine.Resource;

class MainThreadRecycler {

    private final Handler handler = new Handler(Looper.getMainLooper(), new RecycleCallback());
    private boolean recycling;


    synchronized void recycleOrDefer(Resource<?> resource, boolean blockingRecycle) {
        // The method is synchronized, so the flag can only read true when recycle() re-enters this
        // method on the same thread.
        if (recycling || blockingRecycle) {
            // Defer the recycle to the main looper instead of running it in this stack frame
            handler.obtainMessage(RecycleCallback.RECYCLE, resource).sendToTarget();
        } else {
            recycling = true;
            resource.recycle();
            recycling = false;
        }
    }

    private static final class RecycleCallback implements Handler.Callback {
        static final int RECYCLE = 1;

        RecycleCallback() { }

        @Override
        public boolean handleMessage(Message message) {
            // Other message codes return false and are left to the handler itself.
            if (message.what == RECYCLE) {
                Resource<?> recyclable = (Resource<?>) message.obj;
                recyclable.recycle();
                return true;
            }
            return false;
        }
    }
}
