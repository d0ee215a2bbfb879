/*
 * Shows kaomoji detail items in a RecyclerView, choosing one presentation for the whole adapter
 * from the type passed at construction. A type equal to the KAOMOJI value gets a three-column grid
 * with grid item layouts; every other type gets a vertical list with list item layouts. Items come
 * from the ListAdapter's current list, diffed by KaomojiDiffCallback, and each holder shows the
 * content text of the item's b() value.
 */
package com.bralerix.app.main.kaomoji.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.chartboost.heliumsdk.impl.kx2;
import com.chartboost.heliumsdk.impl.KaomojiDetailItem;
import com.synovik.inputmethod.databinding.ItemKaomojiDetailGridBinding;
import com.synovik.inputmethod.databinding.ItemKaomojiDetailListBinding;

public final class KaomojiDetailListAdapter extends ListAdapter<KaomojiDetailItem, RecyclerView.ViewHolder> {

    private static final class GridViewHolder extends RecyclerView.ViewHolder {
        private final ItemKaomojiDetailGridBinding binding;

        public GridViewHolder(ItemKaomojiDetailGridBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(KaomojiDetailItem item) {
            binding.tvContent.setText(item.b().getContent());
        }
    }

    private static final class ListViewHolder extends RecyclerView.ViewHolder {
        private final ItemKaomojiDetailListBinding binding;

        public ListViewHolder(ItemKaomojiDetailListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(KaomojiDetailItem item) {
            binding.tvContent.setText(item.b().getContent());
        }
    }

    /**
     * Fixed for the adapter's lifetime, so the layout manager and holder kind never change after
     * construction.
     */
    private final int kaomojiType;

    public KaomojiDetailListAdapter(int kaomojiType) {
        super(new KaomojiDiffCallback());
        this.kaomojiType = kaomojiType;
    }

    public final RecyclerView.LayoutManager createLayoutManager(Context context) {
        // The caller must attach this manager so its shape matches the holders built in
        // onCreateViewHolder; for example, type KAOMOJI yields three cells per row.
        return kaomojiType == kx2.KAOMOJI.getValue() ? new GridLayoutManager(context, 3) : new LinearLayoutManager(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads from the list last submitted to the ListAdapter, not from a field of this class.
        KaomojiDetailItem item = getItem(position);
        // Both branches bind the same way; a holder of any other kind is left unbound.
        if (holder instanceof GridViewHolder) {
            GridViewHolder gridViewHolder = (GridViewHolder) holder;
            gridViewHolder.bind(item);
        } else if (holder instanceof ListViewHolder) {
            ListViewHolder listViewHolder = (ListViewHolder) holder;
            listViewHolder.bind(item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder gridViewHolder;
        // viewType is ignored, and the choice rests only on kaomojiType, so all holders in one
        // adapter are the same kind.
        if (this.kaomojiType == kx2.KAOMOJI.getValue()) {
            // attachToParent is false because RecyclerView attaches the item view itself.
            ItemKaomojiDetailGridBinding inflate = ItemKaomojiDetailGridBinding.inflate(from, parent, false);
            gridViewHolder = new GridViewHolder(inflate);
        } else {
            ItemKaomojiDetailListBinding inflate = ItemKaomojiDetailListBinding.inflate(from, parent, false);
            gridViewHolder = new ListViewHolder(inflate);
        }
        return gridViewHolder;
    }
}
