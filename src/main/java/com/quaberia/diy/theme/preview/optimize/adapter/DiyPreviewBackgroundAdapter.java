/*
 * Feeds an endlessly repeating strip of background choices. getItemCount reports
 * Integer.MAX_VALUE, and each adapter position is folded onto the real list by modulo, so the
 * items cycle. The items list holds mixed objects, and only DiyBackgroundItem entries are bound or
 * changed. Selection and loading state are flags on the item objects themselves. selectItem,
 * deselectAll and showDownloadLoading change those flags and then redraw everything with
 * notifyDataSetChanged, and getSelectBackgroundItem reads the selection back.
 */
package com.quaberia.diy.theme.preview.optimize.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quaberia.diy.theme.preview.optimize.vh.DiyPreviewBgViewHolder;
import com.quaberia.diy.theme.res.bg.model.DiyBackgroundItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Preview Background top select background adapter
 */
public final class DiyPreviewBackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list object is created once and kept; setList only swaps its contents, so every
     * selection method sees the latest items.
     */
    private final List<Object> items;
    /**
     * Receives the tapped item and its adapter position; while it is null, taps do nothing.
     */
    private Function2<? super DiyBackgroundItem, ? super Integer, Unit> onItemClick;

    private final Context context;
    /**
     * Built once from the constructor context and handed to the view holder factory for each new
     * row.
     */
    private final LayoutInflater inflater;

    public DiyPreviewBackgroundAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
    }

    public final Context getContext() {
        return this.context;
    }

    // Effectively endless so the items repeat while scrolling
    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    public final Function2<DiyBackgroundItem, Integer, Unit> getOnItemClick() {
        // Returns the stored callback, or null when none has been set.
        return (Function2<DiyBackgroundItem, Integer, Unit>) onItemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same holder type, so viewType is not consulted.
        DiyPreviewBgViewHolder.Companion factory = DiyPreviewBgViewHolder.Companion;
        LayoutInflater inflater = this.inflater;
        return factory.create(inflater, parent);
    }

    // Maps the endless adapter position onto the real list
    private final int getRealPos(int position) {
        // Precondition: items must be non-empty, since the modulo divides by its size;
        // onBindViewHolder checks this first. Example: with 5 items, position 12 gives 12 % 5 = 2,
        // and position 4 gives 4.
        return position % this.items.size();
    }

    public final DiyBackgroundItem getSelectBackgroundItem() {
        // Returns the first selected background in list order, or null when nothing is selected or
        // the list is empty.
        for (Object obj : this.items) {
            if (obj instanceof DiyBackgroundItem) {
                DiyBackgroundItem diyBackgroundItem = (DiyBackgroundItem) obj;
                if (diyBackgroundItem.getHasSelect()) {
                    return diyBackgroundItem;
                }
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This guard keeps getRealPos from dividing by zero; a holder that is not bound here keeps
        // whatever it showed before.
        if (items.isEmpty()) {
            return;
        }

        int i = getRealPos(position);

        Object obj = items.get(i);
        if (obj instanceof DiyBackgroundItem) {
            DiyPreviewBgViewHolder diyPreviewBgViewHolder = null;

            // The adapter is typed on the base holder class, so the bind runs only when the
            // factory's holder type matches.
            if (holder instanceof DiyPreviewBgViewHolder) {
                diyPreviewBgViewHolder = (DiyPreviewBgViewHolder) holder;
            }

            if (diyPreviewBgViewHolder != null) {
                diyPreviewBgViewHolder.bind((DiyBackgroundItem) obj);
            }

            // The lambda reads onItemClick when tapped, so a callback set after binding still
            // applies. It passes the endless adapter position, not the index into items; the list
            // index is position modulo the list size.
            holder.itemView.setOnClickListener(view -> {
                Function2<? super DiyBackgroundItem, ? super Integer, Unit> function2 = onItemClick;
                if (function2 != null) {
                    function2.invoke((DiyBackgroundItem) obj, position);
                }
            });
        }
    }

    /**
     * Every item whose resource URL equals url becomes selected, and all others are unselected.
     * With a null url, items with a null URL match. usable sets the loading flag on the match only,
     * and all other items stop loading.
     */
    public final void selectItem(String imageLocalPath, String url, boolean usable) {
        for (Object obj : items) {
            if (obj instanceof DiyBackgroundItem) {
                DiyBackgroundItem diyBackgroundItem = (DiyBackgroundItem) obj;
                if (diyBackgroundItem.getHasSelect()) {
                    diyBackgroundItem.setHasSelect(false);
                }
                if (Objects.equals(diyBackgroundItem.getDiyContent().getResourceURL(), url)) {
                    diyBackgroundItem.setHasSelect(true);
                    // Only matching items get the new local path; the others keep the path they
                    // already had.
                    diyBackgroundItem.setImageLocalUri(imageLocalPath);
                }
                diyBackgroundItem.setHasLoading(usable && Objects.equals(diyBackgroundItem.getDiyContent().getResourceURL(), url));
            }
        }
        // The redraw is skipped only for an empty list; otherwise the whole strip redraws even if
        // no flag changed.
        if (!items.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    public final void setList(List<? extends Object> list) {
        // An empty list is ignored and the current items stay shown. Otherwise the current items
        // are replaced and the list is refreshed.
        if (list.isEmpty()) {
            return;
        }
        // Element references are copied into the owned list, so later adds or removes on the
        // caller's list do not show here.
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    public final void setOnItemClick(Function2<? super DiyBackgroundItem, ? super Integer, Unit> function2) {
        this.onItemClick = function2;
    }

    /**
     * Unselects and stops loading on selected items, then refreshes the whole strip when any
     * item changed, since the endless positions repeat each real index.
     */
    public final void deselectAll() {
        // Records the indices of items that were selected; whether it ends up non-empty decides
        // the redraw.
        ArrayList<Integer> arrayList = new ArrayList<>();

        int i = 0;
        for (Object item : this.items) {
            int n = i + 1;
            if (item instanceof DiyBackgroundItem) {
                DiyBackgroundItem diyBackgroundItem = (DiyBackgroundItem) item;
                if (diyBackgroundItem.getHasSelect()) {
                    arrayList.add(i);
                    diyBackgroundItem.setHasSelect(false);
                    diyBackgroundItem.setHasLoading(false);
                }
            }
            i = n;
        }
        if (!arrayList.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    /**
     * Moves the loading mark onto every item whose key equals the given item's key. Any item
     * already loading is first unselected and stopped, and then each match is set loading and
     * unselected. Because clearing comes before marking, a target that was already loading still
     * ends up loading. Items are matched by key, not by object identity.
     */
    public final void showDownloadLoading(DiyBackgroundItem diyBackgroundItem) {
        for (Object obj : this.items) {
            if (obj instanceof DiyBackgroundItem) {
                DiyBackgroundItem diyBackgroundItem2 = (DiyBackgroundItem) obj;
                if (diyBackgroundItem2.getHasLoading()) {
                    diyBackgroundItem2.setHasSelect(false);
                    diyBackgroundItem2.setHasLoading(false);
                }
                if (Objects.equals(diyBackgroundItem2.getKey(), diyBackgroundItem.getKey())) {
                    diyBackgroundItem2.setHasSelect(false);
                    diyBackgroundItem2.setHasLoading(true);
                }
            }
        }
        if (items.isEmpty()) {
            return;
        }
        notifyDataSetChanged();
    }
}
