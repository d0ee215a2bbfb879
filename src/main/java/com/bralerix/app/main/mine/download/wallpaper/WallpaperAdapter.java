/*
 * Renders a mixed list in a RecyclerView and picks each row's type from the element's runtime
 * class. getItemViewType turns that class into a layout id, and onCreateViewHolder builds the
 * matching holder from the id. onBindViewHolder then fills the holder and attaches click listeners
 * that post Event-wrapped elements to two LiveData streams. The editMode flag is shared by every
 * wallpaper row, and changing it rebinds all rows so each one shows or hides its delete icon.
 */
package com.bralerix.app.main.mine.download.wallpaper;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.chartboost.heliumsdk.impl.Event;
import com.bralerix.app.common.FindMoreViewHolder;
import com.bralerix.app.common.SpaceViewHolder;
import com.bralerix.app.common.TitleViewHolder;
import com.bralerix.app.data.model.common.FindMore;
import com.bralerix.app.data.model.theme.pack.ThemePackItem;
import com.bralerix.app.data.model.wallpaper.WallContent;
import com.bralerix.app.main.theme.ThemePackItemViewHolder;
import com.synovik.inputmethod.databinding.WallpaperListItemBinding;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<Object> items = new ArrayList<>(); //wallpapers, themes, section titles, find-more entries and spacers
    private boolean editMode = false;

    /**
     * Each stream has a private mutable source that only the click listeners below write to. The
     * getters hand out the read-only view, so observers cannot post values themselves.
     */
    private final MutableLiveData<Event<Object>> _itemClickEvent = new MutableLiveData<>();
    private final LiveData<Event<Object>> itemClickEvent = _itemClickEvent;
    private final MutableLiveData<Event<WallContent>> _itemDeleteEvent = new MutableLiveData<>();
    private final LiveData<Event<WallContent>> itemDeleteEvent = _itemDeleteEvent;

    // layout ids double as view types
    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof WallContent) {
            return R.layout.wallpaper_list_item;
        } else if (item instanceof ThemePackItem) {
            return R.layout.theme_list_item;
        } else if (item instanceof String) {
            return R.layout.section_item;
        } else if (item instanceof FindMore) {
            return R.layout.find_more_item;
        } else {
            // Any element that matches none of the four checks, a null entry included, becomes a
            // spacer row.
            return R.layout.space_item;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is always one of the layout ids returned by getItemViewType. Any id not listed
        // here, such as space_item, falls through to the spacer holder.
        switch (viewType) {
            case R.layout.wallpaper_list_item:
                WallpaperListItemBinding itemBinding = WallpaperListItemBinding.inflate(
                        LayoutInflater.from(parent.getContext()),
                        parent,
                        false);
                return new WallpaperViewHolder(itemBinding);
            case R.layout.theme_list_item:
                return ThemePackItemViewHolder.Companion.createViewHolder(parent);
            case R.layout.section_item:
                return TitleViewHolder.Companion.create(parent);
            case R.layout.find_more_item:
                return FindMoreViewHolder.Companion.create(parent);
            default:
                return SpaceViewHolder.Companion.create(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // Both the holder and the element are checked. A find-more or spacer row therefore binds
        // no data, but it still gets the row click listener below.
        if (holder instanceof WallpaperViewHolder && item instanceof WallContent) {
            WallpaperViewHolder wallpaperHolder = (WallpaperViewHolder) holder;
            wallpaperHolder.bind((WallContent) item, editMode);
            // The delete listener is reattached on every bind, so a recycled holder reports the
            // element it shows now rather than an earlier one.
            wallpaperHolder.getBinding().imgDelete.setOnClickListener(
                    v -> _itemDeleteEvent.setValue(new Event<>((WallContent) item)));
        } else if (holder instanceof ThemePackItemViewHolder && item instanceof ThemePackItem) {
            ((ThemePackItemViewHolder) holder).bind((ThemePackItem) item);
        } else if (holder instanceof TitleViewHolder && item instanceof String) {
            ((TitleViewHolder) holder).bind((String) item);
        }
        // Every row, titles and spacers included, posts its element on click. The element is
        // captured at bind time, and this stays correct because items only changes in submitList,
        // which refreshes every row.
        holder.itemView.setOnClickListener(v -> _itemClickEvent.setValue(new Event<>(item)));
    }

    @SuppressLint("NotifyDataSetChanged")
    public void submitList(List<?> list) {
        // The elements are copied into items, so later changes to the caller's list do not reach
        // the adapter. An empty list leaves zero rows.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Object getItem(int position) {
        // Returns null for an out-of-range position, for example -1 or getItemCount(), instead of
        // throwing.
        return CollectionsKt.getOrNull(items, position);
    }

    public LiveData<Event<Object>> getItemClickEvent() {
        return itemClickEvent;
    }

    public LiveData<Event<WallContent>> getItemDeleteEvent() {
        return itemDeleteEvent;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void enableEditMode() {
        // Returning early when the mode is already set avoids a needless full rebind.
        if (editMode) return;
        editMode = true;
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void disableEditMode() {
        if (!editMode) return;
        editMode = false;
        notifyDataSetChanged();
    }
}
