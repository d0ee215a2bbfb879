/*
 * Shows a row of indicator views, one per Boolean in a list, where each value sets the selected
 * state of the item's viewCount view. Callers push a full replacement through setList, which
 * copies the values into the adapter's own list and redraws every row. RecyclerView then sizes the
 * list with getItemCount, creates holders through createViewHolder and binds each position's
 * Boolean through CountViewHolder.bind.
 */
package com.bralerix.app.ui.ins.details.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.synovik.inputmethod.databinding.ItemHighlightCountBinding;

import java.util.ArrayList;
import java.util.List;

public final class HighlightCountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Boolean> list = new ArrayList();

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.list.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return createViewHolder(parent);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        CountViewHolder countViewHolder;
        boolean booleanValue = this.list.get(i).booleanValue();
        // Holders of any other type are left unbound. In practice the check always passes, because
        // onCreateViewHolder only ever returns a CountViewHolder.
        if (holder instanceof CountViewHolder) {
            countViewHolder = (CountViewHolder) holder;
        } else {
            countViewHolder = null;
        }
        if (countViewHolder != null) {
            countViewHolder.bind(booleanValue);
        }
    }

    private final CountViewHolder createViewHolder(ViewGroup viewGroup) {
        ItemHighlightCountBinding inflate = ItemHighlightCountBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new CountViewHolder(inflate);
    }

    public final void setList(List<Boolean> items) {
        // Clearing and then adding copies the caller's values, so later edits to the caller's list
        // do not reach the adapter. An empty list leaves zero rows.
        this.list.clear();
        this.list.addAll(items);
        notifyDataSetChanged();
    }

    public final class CountViewHolder extends RecyclerView.ViewHolder {
        private final ItemHighlightCountBinding binding;

        public CountViewHolder(ItemHighlightCountBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(boolean z) {
            // true shows viewCount as selected and false clears it, so a recycled view is always
            // set to its current value.
            this.binding.viewCount.setSelected(z);
        }
    }
}
