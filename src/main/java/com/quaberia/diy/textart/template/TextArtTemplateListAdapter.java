/*
 * Shows template rows and records selection in each item's hasSelect flag. Selection can be set
 * three ways: by row position, by template key, or by matching the content of a given item.
 * Position selection always redraws the whole list. Key and item selection refresh only the
 * previously and newly selected rows, and refresh nothing when the target was already selected.
 * setOptions replaces the rows, and each bound row hands its item to the click listener, which is
 * read at click time.
 */
package com.quaberia.diy.textart.template;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import com.chartboost.heliumsdk.impl.u04;
import com.quaberia.diy.textart.model.template.TextArtTemplateItem;
import com.quaberia.diy.textart.template.vh.TextArtTemplateViewHolder;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

@SuppressLint("NotifyDataSetChanged")
public final class TextArtTemplateListAdapter extends RecyclerView.Adapter<TextArtTemplateViewHolder> {

    private final LayoutInflater inflater;
    /**
     * Holds the objects passed to setOptions, so selection flags are written onto those same
     * objects.
     */
    private final ArrayList<TextArtTemplateItem> items = new ArrayList<>();
    private u04<TextArtTemplateItem> onItemClickListener;

    public TextArtTemplateListAdapter(
            final Context context
    ) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Example: with three items, index 1 leaves only the middle one selected, while an index
     * outside 0..2, such as -1, clears all three.
     */
    public final void selectForPosition(int index) {
        int itemIndex = 0;
        for (Object element : items) {
            int i = itemIndex + 1;
            // Guards the running index against int overflow, throwing if it ever wraps negative.
            if (itemIndex < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            ((TextArtTemplateItem) element).setHasSelect(itemIndex == index);
            itemIndex = i;
        }
        // Refreshes every row even when the selection did not move.
        notifyDataSetChanged();
    }

    public final void selectForTemplateKey(String templateKey) {
        Intrinsics.checkNotNullParameter(templateKey, "templateKey");
        boolean changed = true;
        // Both default to 0, so with no previous selection row 0 is refreshed too.
        int selectIndex = 0;
        int unSelectIndex = 0;
        int index = 0;
        for (Object element : items) {
            int i = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            TextArtTemplateItem templateItem = (TextArtTemplateItem) element;
            if (templateItem.getHasSelect()) {
                // Example: with keys x (selected), y and z, templateKey y clears x (unSelectIndex
                // 0) and sets y (selectIndex 1), then rows 0 and 1 are refreshed. templateKey x
                // would find x already selected and refresh nothing.
                if (Intrinsics.areEqual(templateKey, templateItem.getKey())) {
                    // Already selected: leave this item untouched
                    changed = false;
                    index = i;
                    continue;
                } else {
                    unSelectIndex = index;
                }
            }
            // A key matching no item clears every flag, yet only the rows at the stored indexes
            // are refreshed.
            if (Intrinsics.areEqual(templateItem.getKey(), templateKey)) {
                templateItem.setHasSelect(true);
                selectIndex = index;
            } else {
                templateItem.setHasSelect(false);
            }
            index = i;
        }
        if (changed) {
            notifyItemChanged(unSelectIndex);
            notifyItemChanged(selectIndex);
        }
    }

    /**
     * Same steps as selectForTemplateKey, but items are matched by content instead of key,
     * compared null-safely.
     */
    public final void selectItem(TextArtTemplateItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        boolean changed = true;
        int selectIndex = 0;
        int unSelectIndex = 0;
        int index = 0;
        for (Object element : items) {
            int i = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            TextArtTemplateItem templateItem = (TextArtTemplateItem) element;
            if (templateItem.getHasSelect()) {
                if (Intrinsics.areEqual(item.getContent(), templateItem.getContent())) {
                    // Already selected: leave this item untouched
                    changed = false;
                    index = i;
                    continue;
                } else {
                    unSelectIndex = index;
                }
            }
            if (Intrinsics.areEqual(templateItem.getContent(), item.getContent())) {
                templateItem.setHasSelect(true);
                selectIndex = index;
            } else {
                templateItem.setHasSelect(false);
            }
            index = i;
        }
        if (changed) {
            notifyItemChanged(unSelectIndex);
            notifyItemChanged(selectIndex);
        }
    }

    public final void setOptions(List<TextArtTemplateItem> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        items.clear();
        // Copies references only, so later edits to list do not change the rows.
        items.addAll(list);

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull TextArtTemplateViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object element = items.get(position);
        Intrinsics.checkNotNullExpressionValue(element, "items[position]");
        TextArtTemplateItem templateItem = (TextArtTemplateItem) element;
        holder.bind(templateItem);
        // Captures the item bound at this position. The listener is read when clicked, and a null
        // listener makes clicks do nothing.
        holder.itemView.setOnClickListener(view -> {
            Intrinsics.checkNotNullParameter(TextArtTemplateListAdapter.this, "this$0");
            Intrinsics.checkNotNullParameter(templateItem, "$item");
            u04<TextArtTemplateItem> onItemClickListener = TextArtTemplateListAdapter.this.onItemClickListener;
            if (onItemClickListener != null) {
                onItemClickListener.a(templateItem);
            }
        });
    }

    @NonNull
    @Override
    public TextArtTemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        TextArtTemplateViewHolder.Companion companion = TextArtTemplateViewHolder.Companion;
        // Inflater built once from the constructor's context and reused for each new holder.
        LayoutInflater layoutInflater = inflater;
        Intrinsics.checkNotNullExpressionValue(layoutInflater, "inflater");
        return companion.create(layoutInflater, parent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final u04<TextArtTemplateItem> getOnItemClickListener() {
        return onItemClickListener;
    }

    public final void setOnItemClickListener(u04<TextArtTemplateItem> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
