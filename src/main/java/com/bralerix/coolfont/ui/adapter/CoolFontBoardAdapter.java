/*
 * Shows a list of CoolFontResouce items in a RecyclerView. submitList replaces the whole contents
 * and redraws them. onBindViewHolder hands each item to a CoolFontBoardViewHolder and makes a tap
 * on its row post an Event wrapping that item. getItemClickEvent exposes those Events as read-only
 * LiveData.
 */
package com.bralerix.coolfont.ui.adapter;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.chartboost.heliumsdk.impl.Event;
import com.bralerix.coolfont.model.CoolFontResouce;
import com.bralerix.coolfont.ui.adapter.holder.CoolFontBoardViewHolder;

import java.util.ArrayList;
import java.util.List;

public final class CoolFontBoardAdapter extends RecyclerView.Adapter<CoolFontBoardViewHolder> {

    private final List<CoolFontResouce> items = new ArrayList<>();

    private final MutableLiveData<Event<CoolFontResouce>> _itemClickEvent = new MutableLiveData<>();
    /**
     * This is the same object as _itemClickEvent, typed as LiveData so that observers can read
     * values but not post them.
     */
    private final LiveData<Event<CoolFontResouce>> itemClickEvent = _itemClickEvent;

    @SuppressLint("NotifyDataSetChanged")
    public final void submitList(final List<? extends CoolFontResouce> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CoolFontBoardViewHolder holder, int position) {
        final CoolFontResouce item = items.get(position);
        holder.bind(item);
        // Each tap posts a new Event, even when the same item is tapped twice. setValue runs on
        // the main thread here, where click callbacks are delivered.
        holder.itemView.setOnClickListener(view -> _itemClickEvent.setValue(new Event<>(item)));
    }

    @Override
    public CoolFontBoardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CoolFontBoardViewHolder.Companion.create(parent);
    }

    public final LiveData<Event<CoolFontResouce>> getItemClickEvent() {
        return itemClickEvent;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
