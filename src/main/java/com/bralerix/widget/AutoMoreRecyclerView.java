/*
 * Watches scrolling and calls the load-more listener when the last adapter item is visible, using
 * two flags so each load is requested once. checkLoadMore runs on every scroll event and sets
 * mLoading before calling the listener; the adapter observer registered in setAdapter clears it
 * when rows change or are inserted, which arms the next request. f() marks a load as running and
 * re-enables loading after b(), which stops further requests. The nested Adapter routes
 * RecyclerView's final callbacks to the Normal methods that subclasses implement.
 */
package com.bralerix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that asks its listener for more items when the last one scrolls into view, until
 * told there are no more.
 */
public class AutoMoreRecyclerView extends RecyclerView {

    /**
     * Called with the item count at the moment the end was reached, for example 20 when rows 0 to
     * 19 are in the list.
     */
    public interface c {
        void loadMore(AutoMoreRecyclerView recyclerView, int totalItemsCount);
    }

    public abstract static class Adapter<VH extends ViewHolder> extends RecyclerView.Adapter<VH> {

        public abstract VH onCreateNormalViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType);

        public abstract void onBindNormalViewHolder(@NonNull VH holder, int position);

        public abstract int getNormalItemCount();

        public int getNormalItemViewType(int position) {
            return 0;
        }

        @NonNull
        @Override
        public final VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return onCreateNormalViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
        }

        @Override
        public final void onBindViewHolder(@NonNull VH holder, int position) {
            onBindNormalViewHolder(holder, position);
        }

        @Override
        public final int getItemCount() {
            return getNormalItemCount();
        }

        @Override
        public final int getItemViewType(int position) {
            return getNormalItemViewType(position);
        }
    }

    private c mListener;
    /**
     * True from the listener call until the adapter reports a full change or an insert, or b() is
     * called; removals and item-range changes leave it set.
     */
    private boolean mLoading;
    private boolean mNoMore;

    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mLoading = false;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mLoading = false;
        }
    };

    public AutoMoreRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public AutoMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
        // The observer moves from the old adapter to the new one, so only the shown adapter's
        // updates clear mLoading.
        RecyclerView.Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(mDataObserver);
        }
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }
        super.setAdapter(adapter);
    }

    public void setOnLoadMoreListener(c listener) {
        mListener = listener;
    }

    /** A load has started. */
    public void f() {
        mLoading = true;
        mNoMore = false;
    }

    /** There is nothing more to load. */
    public void b() {
        mLoading = false;
        mNoMore = true;
    }

    private void checkLoadMore() {
        LayoutManager manager = getLayoutManager();
        // Only LinearLayoutManager and its subclasses, such as GridLayoutManager, can report the
        // last visible position, so other managers never trigger a load.
        if (mListener == null || mLoading || mNoMore || !(manager instanceof LinearLayoutManager)) {
            return;
        }
        int count = manager.getItemCount();
        // With 20 items and row 19 visible, 19 >= 19 triggers a load; an empty list never does.
        if (count > 0 && ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= count - 1) {
            mLoading = true;
            mListener.loadMore(this, count);
        }
    }
}
