/*
 * Backs a paged list that mixes theme packs, native ads, spacers and one trailing loading row.
 * submitList loads the first page and appendItems adds later pages. Each non-empty page ends with
 * a fresh LoadingViewItem, and showItemLoading switches that row to its shown state.
 * getItemViewType returns layout ids as view types, and onCreateViewHolder maps each id back to
 * its holder, using the space holder as the fallback.
 */
package com.bralerix.app.ui.icon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.app.common.FontLoadingViewHolder;
import com.bralerix.app.common.SpaceViewHolder;
import com.bralerix.app.data.model.common.Item;
import com.bralerix.app.data.model.common.LoadingViewItem;
import com.bralerix.app.data.model.common.NativeAdItem;
import com.bralerix.app.data.model.theme.pack.ThemePackItem;
import com.bralerix.app.main.theme.ThemePackNativeAdViewHolder;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class IconListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    private final List<Item> items;
    private final Function1<ThemePackItem, Unit> clickListener;

    public IconListAdapter(Context context, Function1<? super ThemePackItem, Unit> clickListener) {
        super();
        // The cast only narrows the wildcard type. The listener is handed to each
        // IconItemViewHolder when that holder is created.
        this.clickListener = (Function1<ThemePackItem, Unit>) clickListener;
        inflater = LayoutInflater.from(context);
        items = new ArrayList();
    }

    public final void appendItems(List<? extends Item> list) {
        // Drop the trailing loading item before appending the next page
        if (CollectionsKt.removeAll(items, LoadingItemPredicate.INSTANCE)) {
            // The loading row sits last, so after removing it the list size equals its old index.
            // For example, with 21 rows and loading at index 20, size becomes 20 and position 20
            // is notified.
            notifyItemRangeRemoved(items.size(), 1);
        }
        // The size before adding is where the inserted range starts.
        int size = items.size();
        // An empty page adds nothing, not even a loading row. After the final page the list
        // therefore has no loading row, and showItemLoading does nothing.
        if (!list.isEmpty()) {
            items.addAll(list);
            items.add(new LoadingViewItem(false));
            // The count includes the new loading row. For example, 20 existing rows plus a page of
            // 10 insert 11 rows starting at position 20.
            notifyItemRangeInserted(size, list.size() + 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // getOrNull yields null past the end. null fails every instanceof check and falls back to
        // the space layout.
        Item item = CollectionsKt.getOrNull(items, position);

        // Layout ids serve as view types, so onCreateViewHolder can compare against the same
        // constants.
        return item instanceof LoadingViewItem ? R.layout.loading_font_item
                : item instanceof ThemePackItem ? R.layout.theme_list_item
                : item instanceof NativeAdItem ? R.layout.item_theme_pack_ad
                : R.layout.space_item;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item item = CollectionsKt.getOrNull(items, position);
        // The cast holds because getItemViewType maps every ThemePackItem to theme_list_item,
        // which creates an IconItemViewHolder.
        if (item instanceof ThemePackItem) {
            ((IconItemViewHolder) holder).bind((ThemePackItem) item);
            holder.itemView.setOnClickListener(v -> {
            });
        } else {
            boolean isNativeAd = item instanceof NativeAdItem;
            if (isNativeAd) {
                NativeAdItem nativeAdItem = isNativeAd ? (NativeAdItem) item : null;
                // The holder type is checked first, so a mismatched holder simply leaves the row
                // unbound.
                ThemePackNativeAdViewHolder themePackNativeAdViewHolder = holder instanceof ThemePackNativeAdViewHolder ? (ThemePackNativeAdViewHolder) holder : null;
                if (themePackNativeAdViewHolder != null) {
                    themePackNativeAdViewHolder.bind(nativeAdItem != null ? nativeAdItem.getAd() : null);
                }
                if (nativeAdItem != null) {
                    nativeAdItem.getAd();
                }
            } else if (item instanceof LoadingViewItem) {
                FontLoadingViewHolder fontLoadingViewHolder = holder instanceof FontLoadingViewHolder ? (FontLoadingViewHolder) holder : null;
                if (fontLoadingViewHolder != null) {
                    // hasShow decides how the loading row is shown. showItemLoading sets it.
                    fontLoadingViewHolder.bind(((LoadingViewItem) item).getHasShow());
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type not listed here gets a SpaceViewHolder.
        RecyclerView.ViewHolder holder = (viewType == R.layout.item_theme_pack_ad) ? ThemePackNativeAdViewHolder.Companion.create(parent)
                : (viewType == R.layout.loading_font_item) ? FontLoadingViewHolder.Companion.create(parent)
                : (viewType == R.layout.theme_list_item) ? IconItemViewHolder.Companion.create(inflater, parent, clickListener)
                : SpaceViewHolder.Companion.create(parent);

        return holder;
    }

    public final Function1<ThemePackItem, Unit> getClickListener() {
        return clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final void showItemLoading() {
        LoadingViewItem loadingViewItem = null;
        // Only a LoadingViewItem at the very end counts. An empty list, or one ending in another
        // item, returns without change.
        Object last = CollectionsKt.lastOrNull(items);
        if (last instanceof LoadingViewItem) {
            loadingViewItem = (LoadingViewItem) last;
        }
        if (loadingViewItem == null) {
            return;
        }
        // Returning when the row is already shown avoids rebinding it.
        if (loadingViewItem.getHasShow()) {
            return;
        }
        loadingViewItem.setHasShow(true);
        // getLastIndex is size minus one, which is the position of the loading row.
        notifyItemChanged(CollectionsKt.getLastIndex(items));
    }

    public final void submitList(List<? extends Item> list) {
        // An empty list is ignored, and the current contents stay as they are.
        if (!list.isEmpty()) {
            items.clear();
            items.addAll(list);
            items.add(new LoadingViewItem(false));
            // The range covers the new items plus the appended loading row.
            notifyItemRangeInserted(0, getItemCount());
        }
    }
}
