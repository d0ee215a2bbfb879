/*
 * Backs a RecyclerView of text-art feed items kept in an internal list, which setitems replaces
 * wholesale and deleteFont shrinks one entry at a time. openItemsEdit and closeItemsEdit flip the
 * edit flag on every item and ask for a rebind of the whole range. View holders are built through
 * the holder's companion factory with the shared inflater and the current state listener.
 */
package com.bralerix.app.main.diy.textart;

import kotlin.jvm.internal.Intrinsics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chartboost.heliumsdk.impl.l14;
import com.quaberia.diy.textart.model.create.TextArtFeedItem;
import com.bralerix.app.main.diy.textart.vh.DiyTextArtItemViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

@SuppressLint("NotifyDataSetChanged")
public final class DiyTextArtListAdapter extends RecyclerView.Adapter<DiyTextArtItemViewHolder> {
    private final ArrayList<TextArtFeedItem> items;
    private final LayoutInflater layoutInflater;
    private l14 stateListener;

    public DiyTextArtListAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    public final void closeItemsEdit() {
        for (TextArtFeedItem item : items) {
            item.setEdit(false);
        }
        // The range starts at 0 and spans the full size, so every visible row is rebound with the
        // new flag; with an empty list the count is 0.
        notifyItemRangeChanged(0, items.size());
    }

    public final void deleteFont(String textKey) {
        // Stays at -1 when no key matches, which the bounds check below turns into a no-op; only
        // the first matching item is removed.
        int position = -1;
        int index = 0;
        for (Iterator<TextArtFeedItem> it = items.iterator(); it.hasNext(); index++) {
            // Intrinsics.areEqual is null-tolerant, so a null key matches an item whose key is
            // null. Example: keys a, b, c with textKey b gives position 1, which is removed and
            // reported via notifyItemRemoved(1).
            if (Intrinsics.areEqual(it.next().getKey(), textKey)) {
                position = index;
                break;
            }
        }
        if (position >= 0 && position <= CollectionsKt.getLastIndex(items)) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public final void openItemsEdit() {
        for (TextArtFeedItem item : items){
            item.setEdit(true);
        }
        notifyItemRangeChanged(0, items.size());
    }

    public final void setitems(List<TextArtFeedItem> list) {
        items.clear();
        // The incoming list is copied into the adapter's own list, so later changes to the
        // caller's list do not reach the adapter; the list must be non-null.
        if (!list.isEmpty()) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(DiyTextArtItemViewHolder holder, int position) {
        TextArtFeedItem feedItem = items.get(position);
        holder.bind(feedItem);
    }

    @Override
    public DiyTextArtItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DiyTextArtItemViewHolder.Companion companion = DiyTextArtItemViewHolder.Companion;
        LayoutInflater layoutInflater = this.layoutInflater;
        // The listener value at creation time is handed to each new holder, so set it before the
        // RecyclerView first creates views.
        return companion.create(layoutInflater, parent, stateListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final l14 getStateListener() {
        return stateListener;
    }

    public final void setStateListener(l14 stateListener) {
        this.stateListener = stateListener;
    }
}
