/*
 * Holds a flat list of Items and derives each row's type from the item's class; that type picks
 * the view holder, and at bind the holder's class decides how the item is cast. Group and add rows
 * share the j14 listener given to the constructor, while ad and done rows get none. setData
 * replaces the whole list and redraws every row.
 */
package com.quaberia.diy.coolfont.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.app.data.model.common.Item;
import com.bralerix.handwriting.editor.vh.EditAdViewHolder;
import com.bralerix.handwriting.editor.vh.EditDoneViewHolder;
import com.bralerix.handwriting.editor.vh.EditorAddViewHolder;
import com.bralerix.handwriting.model.ContentAdItem;
import com.bralerix.handwriting.model.editor.EditItemDone;
import com.bralerix.handwriting.model.editor.EditorAddItem;
import com.chartboost.heliumsdk.impl.j14;
import com.quaberia.diy.coolfont.model.editor.CoolFontEditorGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The cool-font editor's rows: letter groups, add rows, the feed ad and the done row.
 */
public final class CoolFontEditorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_GROUP = 1;
    private static final int TYPE_ADD = 2;
    private static final int TYPE_DONE = 3;
    private static final int TYPE_AD = 4;

    private final LayoutInflater inflater;
    private final j14 itemListener;
    /**
     * The adapter's own list: setData copies into it, so later changes to the caller's list are
     * not seen until setData runs again.
     */
    private final List<Item> items = new ArrayList<>();

    public CoolFontEditorListAdapter(Context context, j14 itemListener) {
        this.inflater = LayoutInflater.from(context);
        this.itemListener = itemListener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<Item> list) {
        items.clear();
        items.addAll(list);
        // The whole list is redrawn, with no item diff or change animation.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Item item = items.get(position);
        if (item instanceof CoolFontEditorGroup) return TYPE_GROUP;
        if (item instanceof EditorAddItem) return TYPE_ADD;
        if (item instanceof ContentAdItem) return TYPE_AD;
        // Any item of another class falls through to the done row, including items that are not
        // EditItemDone.
        return TYPE_DONE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_GROUP:
                return CoolFontEditorGroupViewHolder.Companion.create(inflater, parent, itemListener);
            case TYPE_ADD:
                return EditorAddViewHolder.Companion.create(inflater, parent, itemListener);
            case TYPE_AD:
                return EditAdViewHolder.Companion.create(inflater, parent);
            // Unknown view types also get a done row, matching the fallback in getItemViewType.
            default:
                return EditDoneViewHolder.Companion.create(inflater, parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item item = items.get(position);
        // Each cast relies on getItemViewType having picked the holder from the same item's class;
        // the done row is the one case that accepts any item, getting null when it is not an
        // EditItemDone.
        if (holder instanceof CoolFontEditorGroupViewHolder) {
            ((CoolFontEditorGroupViewHolder) holder).bind((CoolFontEditorGroup) item);
        } else if (holder instanceof EditorAddViewHolder) {
            ((EditorAddViewHolder) holder).bind((EditorAddItem) item);
        } else if (holder instanceof EditAdViewHolder) {
            ((EditAdViewHolder) holder).bind((ContentAdItem) item);
        } else if (holder instanceof EditDoneViewHolder) {
            ((EditDoneViewHolder) holder).bind(item instanceof EditItemDone ? (EditItemDone) item : null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
