/*
 * Shows a short row of icon images, each loaded from a URL string with Glide, and reports no more
 * than eight rows. setData swaps the whole backing list, and each holder loads its one URL into
 * its ImageView.
 */
package com.bralerix.app.ui.icon;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import kotlin.ranges.RangesKt;
import com.synovik.inputmethod.databinding.ItemIconChildViewBinding;

import java.util.ArrayList;
import java.util.List;

public final class IconChildListAdapter extends RecyclerView.Adapter<IconChildListAdapter.IconChildViewHolder> {

    private final List<String> items = new ArrayList<>();

    /**
     * Replaces the whole list. The notified ranges use getItemCount(), so they always match the
     * row counts the adapter reports.
     */
    public final void setData(List<String> list) {
        // The old count is read before clearing because getItemCount is capped. For example, 12
        // stored URLs report 8 removed rows, and a new list of 5 then reports 5 inserted rows.
        int oldCount = getItemCount();
        items.clear();
        notifyItemRangeRemoved(0, oldCount);
        items.addAll(list);
        notifyItemRangeInserted(0, getItemCount());
    }

    @Override
    public void onBindViewHolder(IconChildViewHolder holder, int position) {
        // position is always below getItemCount, which never exceeds items.size(), so get stays in
        // range.
        holder.bind(items.get(position));
    }

    @Override
    public IconChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemIconChildViewBinding binding = ItemIconChildViewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new IconChildViewHolder(binding);
    }

    // Shows at most 8 icons
    @Override
    public int getItemCount() {
        // coerceAtMost returns the smaller value: 3 URLs give 3 rows and 12 URLs give 8 rows.
        return RangesKt.coerceAtMost(items.size(), 8);
    }

    public final class IconChildViewHolder extends RecyclerView.ViewHolder {

        private final ItemIconChildViewBinding binding;

        public IconChildViewHolder(ItemIconChildViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(String url) {
            // Glide ties the request to the view, and into() replaces any earlier load on a
            // recycled holder, so old images don't flash in.
            Glide.with(binding.ivIcon)
                    .load(url)
                    .into(binding.ivIcon);
        }
    }
}
