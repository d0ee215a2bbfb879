/*
 * Adapter for a flat list in which each emoticon category is one row, and the entries of the
 * single expanded category follow it as child rows. setNewData and every tap rebuild rows from the
 * categories, the expanded category and the added names returned by t81.e(true), then refresh the
 * whole list. Categories and their strings share one Object list and are told apart by type.
 */
package com.bralerix.emoticon.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.emoticon.ui.adapter.holder.EmoticonDetailHolder;
import com.bralerix.emoticon.ui.adapter.holder.EmoticonHolder;
import com.bralerix.inputmethod.keyboard.ui.model.EmoticonEntity;
import com.chartboost.heliumsdk.impl.t81;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoticon categories to add to the keyboard; tapping a category shows its faces below it.
 */
public class EmoticonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_GROUP = 0;
    private static final int TYPE_CHILD = 1;

    private final LayoutInflater inflater;
    private final ArrayList<EmoticonEntity> data = new ArrayList<>();
    private final List<String> added = new ArrayList<>();
    /**
     * Mixed EmoticonEntity and String entries in display order; the view type and the binding are
     * both read from it by position.
     */
    private final List<Object> rows = new ArrayList<>();
    /**
     * At most one category is expanded, compared by reference, so after setNewData with new
     * objects no category is expanded.
     */
    private EmoticonEntity expanded;

    public EmoticonAdapter(Activity activity) {
        inflater = LayoutInflater.from(activity);
    }

    public void setNewData(ArrayList<EmoticonEntity> list) {
        data.clear();
        data.addAll(list);
        updateDataStatus();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateDataStatus() {
        added.clear();
        // Added names are reloaded on each rebuild, so the add buttons reflect earlier t81.b
        // calls.
        added.addAll(t81.e(true));
        rows.clear();
        for (EmoticonEntity entity : data) {
            rows.add(entity);
            if (entity == expanded) {
                // The expanded category adds one child row per entry; for example, three
                // categories with the second expanded and holding five entries give eight rows.
                rows.addAll(entity.arr);
            }
        }
        // The whole list is refreshed, because opening or closing a category shifts every row
        // below it.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof EmoticonEntity ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) {
            return new EmoticonHolder(inflater.inflate(R.layout.item_emoticon_group, parent, false));
        }
        return new EmoticonDetailHolder(inflater.inflate(R.layout.item_emoticon_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (holder instanceof EmoticonDetailHolder) {
            ((EmoticonDetailHolder) holder).tvEmocticon.setText((String) row);
            return;
        }
        EmoticonHolder groupHolder = (EmoticonHolder) holder;
        EmoticonEntity entity = (EmoticonEntity) row;
        groupHolder.title.setText(entity.name);
        // An icon id of 0 clears the image, so a recycled holder shows no leftover icon.
        if (entity.icon != 0) {
            groupHolder.icon.setImageResource(entity.icon);
        } else {
            groupHolder.icon.setImageDrawable(null);
        }
        groupHolder.ivDel.setVisibility(View.GONE);
        // Matched by name, so two categories with the same name share the added state.
        boolean isAdded = added.contains(entity.name);
        groupHolder.add.setEnabled(!isAdded);
        groupHolder.add.setText(isAdded ? R.string.emoticon_added : R.string.emoticon_add);
        groupHolder.add.setOnClickListener(v -> {
            // The rebuild after t81.b disables the button and shows the added label if t81.e now
            // lists the name.
            t81.b(entity);
            updateDataStatus();
        });
        groupHolder.itemView.setOnClickListener(v -> {
            // Tapping the open category collapses it, and tapping another category replaces it, so
            // only one stays expanded.
            expanded = expanded == entity ? null : entity;
            updateDataStatus();
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
