/*
 * Adapter that shows a flat list of strings, one inflated row per string with the text in
 * tvContent. setData replaces the whole list and redraws it. A tap on a row passes that row's
 * string to the onItemClick callback, if one is set.
 */
package com.bralerix.app.main.kaomoji.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.synovik.inputmethod.databinding.ItemKaomojiChildV2Binding;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class KaomojiChildAdapter extends RecyclerView.Adapter<KaomojiChildAdapter.KaomojiChildViewHolder> {
    private final List<String> items = new ArrayList<>();

    private Function1<? super String, Unit> onItemClick;

    public final void setData(List<String> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(KaomojiChildViewHolder holder, int position) {
        // Null is returned both for an out-of-range position and for a null entry, and either one
        // leaves the row unbound.
        final String item = CollectionsKt.getOrNull(items, position);
        if (item == null) {
            return;
        }
        holder.bind(item);
        holder.itemView.setOnClickListener(view -> {
            // The callback is read at tap time, so one set after binding still works, and a null
            // callback makes taps do nothing.
            Function1<? super String, Unit> onItemClick = this.onItemClick;
            if (onItemClick != null) {
                onItemClick.invoke(item);
            }
        });
    }

    @Override
    public KaomojiChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ItemKaomojiChildV2Binding binding =
                ItemKaomojiChildV2Binding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new KaomojiChildViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final Function1<String, Unit> getOnItemClick() {
        // This is an unchecked cast from the wildcard type the field is stored with.
        return (Function1<String, Unit>) onItemClick;
    }

    public final void setOnItemClick(Function1<? super String, Unit> function1) {
        this.onItemClick = function1;
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public final class KaomojiChildViewHolder extends RecyclerView.ViewHolder {
        private final ItemKaomojiChildV2Binding binding;

        public KaomojiChildViewHolder(ItemKaomojiChildV2Binding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(String content) {
            binding.tvContent.setText(content);
        }
    }
}
