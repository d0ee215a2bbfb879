/*
 * Shows one RecyclerView mixing loading placeholders, font items, j71 entries and highlight guide
 * groups, with any other object drawn as a spacer. getItemViewType maps each item's class to a
 * layout id, and onCreateViewHolder maps that id back to a holder. onBindViewHolder binds an item
 * only when its class and the holder's class agree. A tap on a font row is posted as an Event to
 * itemClickEvent. The highlight guide listener is passed only when a highlight holder is created,
 * so it should be set before those rows appear.
 */
package com.bralerix.coolfont.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.chartboost.heliumsdk.impl.j71;
import com.chartboost.heliumsdk.impl.p14;
import com.chartboost.heliumsdk.impl.Event;
import com.bralerix.app.common.FontLoadingViewHolder;
import com.bralerix.app.common.SpaceViewHolder;
import com.bralerix.app.data.model.common.LoadingItem;
import com.bralerix.coolfont.model.CoolFontResourceItem;
import com.bralerix.coolfont.model.ins.HighlightGuideGroup;
import com.bralerix.coolfont.ui.adapter.holder.CoolFontAdViewHolder;
import com.bralerix.coolfont.ui.adapter.holder.CoolFontViewHolder;
import com.bralerix.coolfont.ui.adapter.holder.HighlightGuideGroupHolder;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import java.util.ArrayList;
import java.util.List;

public final class CoolFontListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;

    /**
     * Items are typed Object because the list mixes classes, and the class of each item alone
     * decides its row type.
     */
    private final List<Object> items = new ArrayList<>();

    private final MutableLiveData<Event<CoolFontResourceItem>> _itemClickEvent = new MutableLiveData<>();
    private final LiveData<Event<CoolFontResourceItem>> itemClickEvent = _itemClickEvent;

    /**
     * May be null. The adapter reads this field only inside onCreateViewHolder, so setting it
     * later reaches only the holders created afterwards.
     */
    private p14 highlightGuideListener;

    public CoolFontListAdapter(final Context context) {
        inflater = LayoutInflater.from(context);
    }

    // The layout resource id doubles as the view type.
    @Override
    public int getItemViewType(int position) {
        final Object item = items.get(position);
        // The first instanceof that matches wins. A null or unrecognised item matches none of them
        // and gets space_item.
        return item instanceof LoadingItem ? R.layout.loading_font_item :
                item instanceof CoolFontResourceItem ? R.layout.cool_font_list_item :
                item instanceof j71 ? R.layout.cool_font_list_ad_item :
                        item instanceof HighlightGuideGroup ? R.layout.item_highlight_guide_group : R.layout.space_item;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Object item = items.get(position);
        // This is true only for the final position, for example position 4 of 5 items.
        final boolean lastItem = position == getItemCount() - 1;
        // Both the item and the holder must be of the matching class. A mismatched pair, a
        // LoadingItem row or a spacer row is left unbound.
        if (item instanceof CoolFontResourceItem && holder instanceof CoolFontViewHolder) {
            ((CoolFontViewHolder) holder).bind((CoolFontResourceItem) item, lastItem);
            // The listener is set again on every bind, so a recycled font row always posts its
            // current item.
            holder.itemView.setOnClickListener(view -> _itemClickEvent.setValue(new Event<>((CoolFontResourceItem) item)));
        } else if (item instanceof HighlightGuideGroup && holder instanceof HighlightGuideGroupHolder) {
            ((HighlightGuideGroupHolder) holder).bind(item instanceof HighlightGuideGroup ? (HighlightGuideGroup) item : null);
        } else if (item instanceof j71 && holder instanceof CoolFontAdViewHolder) {
            ((CoolFontAdViewHolder) holder).bind((j71) item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cases are the same layout ids that getItemViewType returns, so each id comes back to
        // the holder built for it.
        switch (viewType) {
            case R.layout.cool_font_list_ad_item -> {
                return CoolFontAdViewHolder.Companion.create(inflater, parent);
            }
            case R.layout.cool_font_list_item -> {
                return CoolFontViewHolder.Companion.create(inflater, parent);
            }
            case R.layout.item_highlight_guide_group -> {
                return HighlightGuideGroupHolder.Companion.create(inflater, parent, highlightGuideListener);
            }
            case R.layout.loading_font_item -> {
                return FontLoadingViewHolder.Companion.create(inflater, parent);
            }
        }
        // Reached for space_item and for any id that no case handles.
        return SpaceViewHolder.Companion.create(inflater, parent);
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void submitList(List<? extends Object> list) {
        // The caller's list is copied, and notifyDataSetChanged then rebinds every row with no
        // diffing.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public final p14 getHighlightGuideListener() {
        return highlightGuideListener;
    }

    public final LiveData<Event<CoolFontResourceItem>> getItemClickEvent() {
        return itemClickEvent;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final void setHighlightGuideListener(p14 highlightGuideListener) {
        this.highlightGuideListener = highlightGuideListener;
    }
}
