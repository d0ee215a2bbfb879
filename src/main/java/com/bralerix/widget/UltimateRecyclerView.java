/*
 * Wraps a RecyclerView in a frame with a centered spinner and a full-size message view, and
 * switches their visibility through calls and adapter events. The caller shows the spinner with
 * showProgress and the message with showEmptyView; when the adapter reports a change or an insert,
 * showContent hides the spinner and hides the message only if the adapter then has rows. The
 * observer follows the adapter only through setAdapter here, so an adapter set on
 * getRecyclerView() directly does not drive this switching.
 */
package com.bralerix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView with a loading spinner and an empty / retry message.
 */
public class UltimateRecyclerView extends FrameLayout {
    private final RecyclerView recyclerView;
    private final ProgressBar progressBar;
    private final TextView emptyView;

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            showContent();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            showContent();
        }
    };

    public UltimateRecyclerView(Context context) {
        this(context, null);
    }

    public UltimateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        // Added last, so when visible it covers the list and receives the retry taps.
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar.setVisibility(GONE);
        emptyView.setVisibility(GONE);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        RecyclerView.Adapter<?> old = recyclerView.getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(dataObserver);
        }
        recyclerView.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
    }

    public void showProgress() {
        progressBar.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
    }

    /**
     * A null listener leaves the message without a retry action.
     */
    public void showEmptyView(String text, View.OnClickListener retryListener) {
        progressBar.setVisibility(GONE);
        emptyView.setText(text);
        emptyView.setOnClickListener(retryListener);
        emptyView.setVisibility(VISIBLE);
    }

    private void showContent() {
        progressBar.setVisibility(GONE);
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // An empty result hides the spinner but leaves the message as it was, so an empty message
        // stays up until rows arrive.
        if (adapter != null && adapter.getItemCount() > 0) {
            emptyView.setVisibility(GONE);
        }
    }
}
