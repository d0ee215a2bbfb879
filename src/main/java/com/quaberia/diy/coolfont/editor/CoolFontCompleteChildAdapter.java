/*
 * Shows the text of each CoolFontEditorItem as one row of a RecyclerView. The constructor copies
 * the caller's list into its own fonts list, and that copy is what the adapter counts and
 * displays, so later changes to the caller's list are not shown. onCreateViewHolder inflates an
 * ItemCoolFontCompleteTextBinding row and wraps it in a CompleteViewHolder. onBindViewHolder looks
 * up the item by position and lets the holder set its text.
 */
package com.quaberia.diy.coolfont.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import com.quaberia.diy.coolfont.model.editor.CoolFontEditorItem;
import com.synovik.inputmethod.databinding.ItemCoolFontCompleteTextBinding;

import java.util.ArrayList;
import java.util.List;

public final class CoolFontCompleteChildAdapter extends RecyclerView.Adapter<CoolFontCompleteChildAdapter.CompleteViewHolder> {
    private final Context context;
    /**
     * Snapshot of the constructor's list; getItemCount and onBindViewHolder read only this.
     */
    private final ArrayList<CoolFontEditorItem> fonts;
    private final LayoutInflater layoutInflater;
    /**
     * The caller's list as passed in, returned by getList but never read for display.
     */
    private final List<CoolFontEditorItem> list;

    public CoolFontCompleteChildAdapter(Context context, List<CoolFontEditorItem> list) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(list, "list");
        this.context = context;
        this.list = list;
        this.layoutInflater = LayoutInflater.from(context);
        this.fonts = new ArrayList<>();
        // fonts was just created, so after this it holds exactly the copied items; an empty input
        // leaves getItemCount at 0 and no rows are bound.
        if (!list.isEmpty()) {
            this.fonts.clear();
            this.fonts.addAll(list);
        }
    }

    public final Context getContext() {
        return this.context;
    }

    public final List<CoolFontEditorItem> getList() {
        return this.list;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.fonts.size();
    }

    /**
     * position comes from RecyclerView and must lie in 0..getItemCount()-1, or fonts.get throws
     * IndexOutOfBoundsException.
     */
    public void onBindViewHolder(CompleteViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        CoolFontEditorItem coolFontEditorItem = this.fonts.get(position);
        Intrinsics.checkNotNullExpressionValue(coolFontEditorItem, "fonts[position]");
        holder.bind(coolFontEditorItem);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public CompleteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToParent is false because RecyclerView attaches the returned row view itself.
        ItemCoolFontCompleteTextBinding inflate = ItemCoolFontCompleteTextBinding.inflate(this.layoutInflater, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater, parent, false)");
        return new CompleteViewHolder(inflate);
    }

    public final class CompleteViewHolder extends RecyclerView.ViewHolder {
        private final ItemCoolFontCompleteTextBinding binding;

        public CompleteViewHolder(ItemCoolFontCompleteTextBinding itemCoolFontCompleteTextBinding) {
            super(itemCoolFontCompleteTextBinding.getRoot());
            Intrinsics.checkNotNullParameter(itemCoolFontCompleteTextBinding, "binding");
            this.binding = itemCoolFontCompleteTextBinding;
        }

        /**
         * Only the item's text is copied into the row, replacing whatever a recycled holder showed
         * before.
         */
        public final void bind(CoolFontEditorItem coolFontEditorItem) {
            Intrinsics.checkNotNullParameter(coolFontEditorItem, "item");
            this.binding.tvContent.setText(coolFontEditorItem.getText());
        }
    }
}
