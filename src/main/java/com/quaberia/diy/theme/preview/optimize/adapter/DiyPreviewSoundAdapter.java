/*
 * Drives an endlessly repeating strip of sounds. The adapter reports Integer.MAX_VALUE rows and
 * folds each position onto items by modulo, binding only DiySoundItem entries. State lives on each
 * item's Sound object: selection through isSelect and setSelect, and downloading through the
 * public isDownloading field. Anything else holding the same Sound sees the changes made here.
 * selectItem, closeAllLoadingItem and showDownloadLoading match sounds by name or flag, update
 * those fields, then redraw the whole list.
 */
package com.quaberia.diy.theme.preview.optimize.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kika.kikaguide.moduleBussiness.sound.model.Sound;
import com.quaberia.diy.theme.preview.optimize.vh.DiyPreviewSoundViewHolder;
import com.quaberia.diy.theme.res.sound.model.DiySoundItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * preview page sound adapter
 * */
public final class DiyPreviewSoundAdapter extends RecyclerView.Adapter<DiyPreviewSoundViewHolder> {

    /**
     * A mixed-type list; only DiySoundItem entries are bound or changed.
     */
    private final List<Object> items;
    /**
     * Receives the tapped sound item and its adapter position; while it is null, taps are ignored.
     */
    private Function2<? super DiySoundItem, ? super Integer, Unit> onItemClick;

    private final Context context;
    private final LayoutInflater inflater;

    public DiyPreviewSoundAdapter(Context context) {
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

    public final Function2<DiySoundItem, Integer, Unit> getOnItemClick() {
        // Returns the stored callback, or null when none has been set.
        return (Function2<DiySoundItem, Integer, Unit>) onItemClick;
    }

    @Override
    public DiyPreviewSoundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DiyPreviewSoundViewHolder.Companion factory = DiyPreviewSoundViewHolder.Companion;
        LayoutInflater inflater = this.inflater;
        return factory.create(inflater, parent);
    }

    // Maps the endless adapter position onto the real list
    private final int getRealPos(int position) {
        // Precondition: items must be non-empty, since the modulo divides by its size. Example:
        // with 4 items, position 10 gives 10 % 4 = 2.
        return position % this.items.size();
    }

    /**
     * Selection is read from the wrapped Sound, not from the DiySoundItem. The first selected
     * sound in list order is returned, or null when none is selected.
     */
    public final DiySoundItem getSelectButtonItem() {
        for (Object obj : items) {
            if (obj instanceof DiySoundItem) {
                DiySoundItem btn = (DiySoundItem) obj;
                if (btn.getSound().isSelect()) {
                    return btn;
                }
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(DiyPreviewSoundViewHolder holder, int position) {
        // This guard keeps getRealPos from dividing by zero when no list has been set yet.
        if (items.isEmpty()) {
            return;
        }

        int i = getRealPos(position);

        Object obj = items.get(i);
        if (obj instanceof DiySoundItem) {
            holder.bind((DiySoundItem) obj);
            // onItemClick is read at tap time, and the position it receives is the endless adapter
            // position, not the index into items.
            holder.itemView.setOnClickListener(view -> {
                Function2<? super DiySoundItem, ? super Integer, Unit> function2 = onItemClick;
                if (function2 != null) {
                    function2.invoke((DiySoundItem) obj, position);
                }
            });
        }
    }

    /**
     * Selects every sound whose name equals name, with a null name matching null names, and
     * unselects the rest. The downloading flag is cleared on every sound.
     */
    public final void selectItem(String name) {
        for (Object obj : items) {
            if (obj instanceof DiySoundItem) {
                Sound sound = ((DiySoundItem) obj).getSound();

                if (sound.isSelect()) {
                    sound.setSelect(false);
                }
                if (Objects.equals(sound.name, name)) {
                    sound.setSelect(true);
                }
                sound.isDownloading = false;
            }
        }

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
        // The same items in a different order count as unequal, so the list is replaced.
        if (!list.equals(this.items)) {
            this.items.clear();
            this.items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public final void setOnItemClick(Function2<? super DiySoundItem, ? super Integer, Unit> function2) {
        this.onItemClick = function2;
    }


    /**
     * Unselects and stops every sound that is downloading. The recorded indices are not consulted;
     * the redraw runs whenever the list is non-empty.
     */
    public final void closeAllLoadingItem() {
        ArrayList<Integer> arrayList = new ArrayList<>();

        int i = 0;
        for (Object obj : this.items) {
            int n = i + 1;
            if (obj instanceof DiySoundItem) {
                Sound item = ((DiySoundItem) obj).getSound();
                if (item.isDownloading) {
                    arrayList.add(i);

                    item.setSelect(false);
                    item.isDownloading = false;
                }
            }
            i = n;
        }

        if (!items.isEmpty()) {
            notifyDataSetChanged();
        }
    }


    /**
     * Clears any sound that is downloading, then marks every sound whose name equals the given
     * sound's name as downloading and unselected. Matching is by name, so the Sound passed in need
     * not be one held by this list.
     */
    public final void showDownloadLoading(Sound sound) {
        for (Object obj : this.items) {
            if (obj instanceof DiySoundItem) {
                Sound soundItem2 = ((DiySoundItem) obj).getSound();
                if (soundItem2.isDownloading) {
                    soundItem2.setSelect(false);
                    soundItem2.isDownloading = false;
                }
                if (Objects.equals(soundItem2.name, sound.name)) {
                    soundItem2.setSelect(false);
                    soundItem2.isDownloading = true;
                }
            }
        }
        if (items.isEmpty()) {
            return;
        }
        notifyDataSetChanged();
    }
}
