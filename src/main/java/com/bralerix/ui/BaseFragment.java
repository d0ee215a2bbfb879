/*
 * A base fragment that ties background work and dialogs to its lifecycle and reports
 * page-visibility events. Subclasses register Retrofit calls, RxJava disposables and one dialog.
 * onDestroy cancels or dismisses them all and clears the handler created in onCreate. Visibility
 * arrives through setUserVisibleHint and the start/stop callbacks. When a named page becomes
 * visible while started, a page-start event is tracked; when it is hidden or stopped, a page-exit
 * event is tracked with the parent activity's name. Each of these is followed by
 * onFragmentVisibilityChanged.
 */
package com.bralerix.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.chartboost.heliumsdk.impl.lt;
import io.reactivex.disposables.Disposable;
import com.bralerix.event.app.EventTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;

public abstract class BaseFragment extends VisibleHintFragment {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Created in onCreate. addRequest and addDisposable create them again if onDestroy has already
     * set them to null.
     */
    private List<Call> mRequestList;
    private List<Disposable> mDisposables;

    private Dialog mDialog;

    private Handler mHandler;
    /**
     * mIsVisible only ever becomes true, on the first visible hint. hasVisibleToUser follows the
     * hint both ways, but only for fragments with a page name.
     */
    private boolean mIsVisible = false;
    private boolean hasVisibleToUser = false;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Catches a visible hint that arrived before a context was attached, when
        // setUserVisibleHint could not call onFragmentVisible.
        if (mIsVisible) {
            onFragmentVisible();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // getActivity() must be non-null here. The handler posts to the activity's main looper and
        // is created before super.onCreate.
        mHandler = new Handler(getActivity().getMainLooper());
        mRequestList = new ArrayList<>();
        mDisposables = new ArrayList<>();
        super.onCreate(savedInstanceState);
        if (lt.g) {
            Log.i(TAG, "onCreate: ");
        }
    }

    protected void onFragmentVisible() {
    }

    @Override
    public void onDestroy() {
        if (lt.g) {
            Log.i(TAG, "onDestroy: ");
        }
        // Disposables, requests, the dialog and all pending handler posts are released before
        // super.onDestroy; the null token matches every post.
        cancelDisposables();
        cancelRequests();
        dismissDialog();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (lt.g) {
            Log.i(TAG, "onStart: ");
        }
        // Sends the page start again when a fragment that is already hint-visible returns to the
        // foreground.
        if (hasVisibleToUser) {
            EventTracker.trackPageStart(getPageName());
            onFragmentVisibilityChanged(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (lt.g) {
            Log.i(TAG, "onStop: ");
        }
        // The stop counterpart: a hint-visible fragment tracks a page exit each time it stops,
        // without clearing hasVisibleToUser.
        if (this.hasVisibleToUser) {
            hide();
            onFragmentVisibilityChanged(false);
        }
    }

    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        if (lt.g) {
            Log.i(TAG, "onUserVisibleChanged: isVisibleToUser: " + isVisibleToUser);
        }

    }

    protected void onFragmentVisibilityChanged(boolean visible) {

    }

    /**
     * Returns false instead of posting when onCreate has not yet created the handler.
     */
    public boolean postDelay(Runnable runnable, long delay) {
        if (mHandler == null) {
            return false;
        } else {
            mHandler.postDelayed(runnable, delay);
            return true;
        }
    }

    public void removeCallback(final Runnable runnable) {
        if (mHandler == null) {
            return;
        }

        if (runnable == null) {
            return;
        }
        mHandler.removeCallbacks(runnable);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (lt.g) {
            Log.i(TAG, "setUserVisibleHint: isVisibleToUser: " + isVisibleToUser);
        }
        if (isVisibleToUser) {
            mIsVisible = true;
            if (getContext() != null) {
                onFragmentVisible();
            }
        }

        // getPageName returns null by default, so unnamed fragments skip tracking and
        // hasVisibleToUser stays false.
        if (TextUtils.isEmpty(getPageName())) {
            return;
        }

        // An exit is tracked only on a visible-to-hidden change with a context attached. A visible
        // hint tracks the start only once the lifecycle is at least STARTED; otherwise onStart
        // does it.
        if (getContext() != null && !isVisibleToUser && hasVisibleToUser) {
            hasVisibleToUser = false;
            hide();
            onFragmentVisibilityChanged(false);
        } else if (isVisibleToUser) {
            hasVisibleToUser = true;
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                EventTracker.trackPageStart(getPageName());
                onFragmentVisibilityChanged(true);
            }
        }
    }

    protected void addDisposable(Disposable disposable) {
        if (disposable == null) {
            return;
        }

        if (mDisposables == null) {
            mDisposables = new ArrayList<>();
        }

        mDisposables.add(disposable);
    }

    private void cancelDisposables() {
        if (mDisposables != null && mDisposables.size() > 0) {
            Iterator<Disposable> iterator = mDisposables.iterator();
            while (iterator.hasNext()) {
                Disposable disposable = iterator.next();
                disposable.dispose();
            }

            mDisposables.clear();
            mDisposables = null;
        }
    }

    protected void addRequest(Call call) {
        if (mRequestList == null) {
            mRequestList = new ArrayList<>();
        }
        mRequestList.add(call);
    }

    protected void cancelRequests() {
        if (mRequestList != null && mRequestList.size() > 0) {
            Iterator<Call> iterator = mRequestList.iterator();
            while (iterator.hasNext()) {
                Call call = iterator.next();
                // Null entries and calls that were never executed or are already canceled are
                // skipped. The list is then set to null, so addRequest rebuilds it.
                if (call != null && call.isExecuted() && !call.isCanceled()) {
                    call.cancel();
                }
            }
            mRequestList.clear();
            mRequestList = null;
        }
    }

    public void setEditing(boolean editing) {

    }

    /**
     * Any earlier dialog is dismissed first, so at most one is held. The dialog passed in must be
     * non-null.
     */
    public void showDialog(Dialog dialog) {
        dismissDialog();
        mDialog = dialog;
        mDialog.show();
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        mDialog = null;
    }


    /**
     * hide ignores the return value, so overrides must add their extras to the builder passed in.
     */
    protected EventTracker.EventBuilder buildExtraTracker(EventTracker.EventBuilder builder) {
        return builder;
    }

    public String getPageName() {
        return null;
    }


    /**
     * getActivity() must be non-null. The parent name is the BaseActivity page name when the host
     * is a BaseActivity, and otherwise the activity's simple class name.
     */
    private void hide() {
        String parentName;
        if (getActivity() instanceof BaseActivity) {
            parentName = ((BaseActivity) getActivity()).getPageName();
        } else {
            parentName = getActivity().getClass().getSimpleName();
        }

        EventTracker.EventBuilder builder = EventTracker.createBuilder();
        buildExtraTracker(builder);
        EventTracker.trackPageExit(getContext(), parentName, getPageName(), builder);
    }

    public boolean isVisibleToUser() {
        return mIsVisible;
    }

}
