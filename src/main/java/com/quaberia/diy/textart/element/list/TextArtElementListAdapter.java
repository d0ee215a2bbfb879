/*
 * Shows a list of TextArtOption rows and records which option is selected in each option's
 * hasSelect flag, matching options by their text. setOptions replaces the rows. selectItem
 * refreshes only the old and new selected rows, while selectOrResetItem redraws everything and
 * clears every flag when no text matches. Each bound row forwards clicks to the listener in
 * onItemClickListener, which is read at click time.
 */
package com.quaberia.diy.textart.element.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import com.chartboost.heliumsdk.impl.u04;
import com.quaberia.diy.textart.model.option.TextArtOption;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

@SuppressLint("NotifyDataSetChanged")
public final class TextArtElementListAdapter extends RecyclerView.Adapter<TextArtElementViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Holds the same option objects passed to setOptions, so setHasSelect writes onto the caller's
     * objects.
     */
    private final ArrayList<TextArtOption> items;
    private u04<TextArtOption> onItemClickListener;

    public TextArtElementListAdapter(
            final Context context
    ) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.items = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    public final void selectItem(TextArtOption item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Both indexes default to 0, so if no option was selected before, row 0 is refreshed
        // alongside the new selection.
        int selectIndex = 0;
        int unSelectIndex = 0;
        boolean change = true;
        int index = 0;
        for (Object element : items) {
            int i = index + 1;
            // index only turns negative after int overflow, which throwIndexOverflow reports by
            // throwing.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            TextArtOption option = (TextArtOption) element;
            if (option.getHasSelect()) {
                // Example: with rows A (selected), B and C, item C clears A (unSelectIndex 0) and
                // sets C (selectIndex 2), then rows 0 and 2 are refreshed. With item A instead, A
                // is skipped, change turns false and nothing is refreshed.
                if (Intrinsics.areEqual(item.getText(), option.getText())) {
                    // Already selected: leave this option untouched
                    change = false;
                    index = i;
                    continue;
                } else {
                    unSelectIndex = index;
                }
            }
            // areEqual is null-safe, so two null texts count as a match.
            if (Intrinsics.areEqual(option.getText(), item.getText())) {
                option.setHasSelect(true);
                selectIndex = index;
            } else {
                option.setHasSelect(false);
            }
            index = i;
        }
        if (change) {
            notifyItemChanged(unSelectIndex);
            notifyItemChanged(selectIndex);
        }
    }

    public final void selectOrResetItem(TextArtOption item) {
        Intrinsics.checkNotNullParameter(item, "item");
        boolean changed = true;
        int index = 0;
        for (Object element : items) {
            int i = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            TextArtOption option = (TextArtOption) element;
            // Example: with rows A and B (selected), an item X whose text matches neither leaves
            // both flags false and the whole list is redrawn. With item B, changed turns false and
            // no redraw happens.
            if (option.getHasSelect() && Intrinsics.areEqual(item.getText(), option.getText())) {
                changed = false;
            } else {
                option.setHasSelect(Intrinsics.areEqual(option.getText(), item.getText()));
            }
            index = i;
        }
        if (changed) {
            notifyDataSetChanged();
        }
    }

    public final void setOptions(List<TextArtOption> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        items.clear();
        // Only references are copied, so later changes to list itself do not affect the rows, but
        // the option objects are shared.
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull TextArtElementViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object element = items.get(position);
        Intrinsics.checkNotNullExpressionValue(element, "items[position]");
        TextArtOption option = (TextArtOption) element;
        holder.bind(option);
        // The handler captures the option bound here and looks up onItemClickListener only when
        // clicked, so a listener set after binding still applies. With no listener, a click does
        // nothing.
        holder.itemView.setOnClickListener(view -> {
            Intrinsics.checkNotNullParameter(TextArtElementListAdapter.this, "this$0");
            Intrinsics.checkNotNullParameter(option, "$item");
            u04<TextArtOption> onItemClickListener = TextArtElementListAdapter.this.onItemClickListener;
            if (onItemClickListener != null) {
                onItemClickListener.a(option);
            }
        });
    }

    @NonNull
    @Override
    public TextArtElementViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        TextArtElementViewHolder.Companion companion = TextArtElementViewHolder.Companion;
        // Uses the inflater created once from the constructor's context.
        LayoutInflater layoutInflater = inflater;
        Intrinsics.checkNotNullExpressionValue(layoutInflater, "inflater");
        return companion.create(layoutInflater, parent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final u04<TextArtOption> getOnItemClickListener() {
        return onItemClickListener;
    }

    public final void setOnItemClickListener(u04<TextArtOption> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
