/*
 * RecyclerView adapter that shows FestivalViewItem entries, each bound through a
 * FestivalViewHolder that receives the adapter's click listener when the holder is created.
 * setList replaces the whole list and triggers a full rebind, and getPosition finds an item's
 * index by its key.
 */
package halloween.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import halloween.data.module.FestivalViewItem;
import halloween.ui.viewholder.FestivalViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class FestivalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The listener is read only when a holder is created, so holders made before setListener keep
     * the listener that was set then, possibly null.
     */
    private FestivalViewHolder.OnItemClickListener listener;
    /**
     * The adapter owns this list; setList copies elements into it, so later changes to the
     * caller's list do not show until setList runs again.
     */
    private final List<FestivalViewItem> list = new ArrayList();

    /**
     * Linear scan that returns the first index whose key equals key, or -1 when none does; for
     * example, keys [a, b, b] with key b give 1.
     */
    public final int getPosition(String key) {
        int i;
        Intrinsics.checkNotNullParameter(key, "key");
        Iterator<FestivalViewItem> it = this.list.iterator();
        int i2 = 0;
        while (true) {
            if (it.hasNext()) {
                if (Intrinsics.areEqual(it.next().getKey(), key)) {
                    i = i2;
                    break;
                }
                i2++;
            } else {
                i = -1;
                break;
            }
        }
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        FestivalViewHolder festivalViewHolder;
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        // getOrNull yields null for an out-of-range position, and then nothing is bound; holders
        // of another type are skipped as well.
        FestivalViewItem festivalViewItem = (FestivalViewItem) CollectionsKt.getOrNull(this.list, i);
        if (festivalViewItem != null) {
            if (viewHolder instanceof FestivalViewHolder) {
                festivalViewHolder = (FestivalViewHolder) viewHolder;
            } else {
                festivalViewHolder = null;
            }
            if (festivalViewHolder != null) {
                festivalViewHolder.bindHolder(festivalViewItem);
            }
        }
    }

    public final void setList(List<FestivalViewItem> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.list.clear();
        this.list.addAll(data);
        // notifyDataSetChanged rebinds every visible row, since no item-level difference is
        // computed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    public final FestivalViewHolder.OnItemClickListener getListener() {
        return this.listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        return FestivalViewHolder.Companion.create(viewGroup, this.listener);
    }

    public final void setListener(FestivalViewHolder.OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }
}
