/*
 * Drives an endlessly repeating strip of button effects. getItemCount is Integer.MAX_VALUE, and
 * each position is folded onto items by modulo. Selection and loading are flags on each
 * ButtonEffectItem. selectItem marks items by key and clears every loading flag,
 * showDownloadLoading moves the loading mark, and closeAllLoadingItem drops items that are
 * loading. Each of these then redraws the whole list, and getSelectButtonItem reads the current
 * selection back.
 */
package com.quaberia.diy.theme.preview.optimize.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quaberia.diy.theme.preview.optimize.vh.DiyPreviewEffectViewHolder;
import com.quaberia.diy.theme.res.effect.ButtonEffectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Preview Effect adapter
 */
public final class DiyPreviewEffectAdapter extends RecyclerView.Adapter<DiyPreviewEffectViewHolder> {

    /**
     * A mixed-type list; only ButtonEffectItem entries are bound, clicked or changed.
     */
    private final List<Object> items;
    /**
     * Receives the tapped effect and its adapter position; while it is null, taps are ignored.
     */
    private Function2<? super ButtonEffectItem, ? super Integer, Unit> onItemClick;

    private final Context context;
    private final LayoutInflater inflater;

    public DiyPreviewEffectAdapter(Context context) {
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

    public final Function2<ButtonEffectItem, Integer, Unit> getOnItemClick() {
        // Returns the stored callback, or null when none has been set.
        return (Function2<ButtonEffectItem, Integer, Unit>) onItemClick;
    }

    @Override
    public DiyPreviewEffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same holder type, so viewType is not consulted.
        DiyPreviewEffectViewHolder.Companion factory = DiyPreviewEffectViewHolder.Companion;
        LayoutInflater inflater = this.inflater;
        return factory.create(inflater, parent);
    }

    // Maps the endless adapter position onto the real list
    private final int getRealPos(int position) {
        // Precondition: items must be non-empty, since the modulo divides by its size. Example:
        // with 3 items, position 7 gives 7 % 3 = 1.
        return position % this.items.size();
    }

    /**
     * Returns the first selected effect in list order, or null when none is selected.
     */
    public final ButtonEffectItem getSelectButtonItem() {
        for (Object obj : items) {
            if (obj instanceof ButtonEffectItem) {
                ButtonEffectItem buttonEffectItem = (ButtonEffectItem) obj;
                if (buttonEffectItem.getHasSelect()) {
                    return buttonEffectItem;
                }
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(DiyPreviewEffectViewHolder holder, int position) {
        // This guard keeps getRealPos from dividing by zero when no list has been set yet.
        if (items.isEmpty()) {
            return;
        }

        int i = getRealPos(position);

        Object obj = items.get(i);
        if (obj instanceof ButtonEffectItem) {
            holder.bind((ButtonEffectItem) obj);
            // onItemClick is read at tap time, so a later setOnItemClick reaches rows that are
            // already bound. The reported position is the endless adapter position, not the list
            // index.
            holder.itemView.setOnClickListener(view -> {
                Function2<? super ButtonEffectItem, ? super Integer, Unit> function2 = onItemClick;
                if (function2 != null) {
                    function2.invoke((ButtonEffectItem) obj, position);
                }
            });
        }
    }

    /**
     * Selects every effect whose key equals key and unselects the rest; a null key matches items
     * whose key is null. Loading is cleared on every effect item, whether or not it matched.
     */
    public final void selectItem(String key) {
        ArrayList<Integer> closeItem = new ArrayList<>();
        ArrayList<Integer> openItem = new ArrayList<>();

        int i = 0;
        for (Object item : items) {
            int n = i + 1;
            if (item instanceof ButtonEffectItem) {
                ButtonEffectItem buttonEffectItem = (ButtonEffectItem) item;
                if (buttonEffectItem.getHasSelect()) {
                    closeItem.add(i);
                    buttonEffectItem.setHasSelect(false);
                }
                if (Objects.equals(buttonEffectItem.getKey(), key)) {
                    openItem.add(i);
                    buttonEffectItem.setHasSelect(true);
                }
                buttonEffectItem.setHasLoading(false);
            }
            i = n;
        }

        // Redraws whenever the list is non-empty, even if no flag changed.
        if (!items.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    @SuppressLint({"NotifyDataSetChanged"})
    public final void setList(List<? extends Object> list) {
        // An empty list is ignored and the current items stay shown. A list equal to the current
        // one keeps the current item objects, and only the refresh runs.
        if (list.isEmpty()) {
            return;
        }
        // List.equals compares size and elements in order, so the same items in a different order
        // still replace the list.
        if (!list.equals(this.items)) {
            this.items.clear();
            this.items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public final void setOnItemClick(Function2<? super ButtonEffectItem, ? super Integer, Unit> function2) {
        this.onItemClick = function2;
    }


    /**
     * Unselects and stops every effect that is loading; items that are not loading keep their
     * selection. Redraws whenever the list is non-empty, even if nothing changed.
     */
    public final void closeAllLoadingItem() {
        for (Object obj : this.items) {
            if (obj instanceof ButtonEffectItem) {
                ButtonEffectItem buttonEffectItem = (ButtonEffectItem) obj;
                if (buttonEffectItem.getHasLoading()) {
                    buttonEffectItem.setHasSelect(false);
                    buttonEffectItem.setHasLoading(false);
                }
            }
        }
        if (items.isEmpty()) {
            return;
        }
        notifyDataSetChanged();
    }


    /**
     * Clears any current loading effect, then marks every effect whose key equals the given one as
     * loading and unselected. Because clearing comes first, a target that was already loading
     * keeps its loading state.
     */
    public final void showDownloadLoading(ButtonEffectItem buttonEffectItem) {
        ArrayList<Integer> closeItem = new ArrayList<>();
        ArrayList<Integer> openItem = new ArrayList<>();
        int i = 0;
        for (Object obj : this.items) {
            int n = i + 1;
            if (obj instanceof ButtonEffectItem) {
                ButtonEffectItem buttonEffectItem2 = (ButtonEffectItem) obj;
                if (buttonEffectItem2.getHasLoading()) {
                    closeItem.add(i);

                    buttonEffectItem2.setHasSelect(false);
                    buttonEffectItem2.setHasLoading(false);
                }
                if (Objects.equals(buttonEffectItem2.getKey(), buttonEffectItem.getKey())) {
                    openItem.add(i);
                    buttonEffectItem2.setHasSelect(false);
                    buttonEffectItem2.setHasLoading(true);
                }
            }
            i = n;
        }
        if (items.isEmpty()) {
            return;
        }
        notifyDataSetChanged();
    }

}
