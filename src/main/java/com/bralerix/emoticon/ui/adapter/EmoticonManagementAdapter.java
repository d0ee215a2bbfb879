/*
 * Shows the emoticon categories from t81.a() in rows inflated from item_emoticon_group. The
 * adapter keeps its own copy of that list, taken once in the constructor. setEditing shows or
 * hides the delete icon on every row. Tapping a delete icon removes that entry from the copy,
 * passes its name to t81.c and animates the row out. The add icon is hidden on every row.
 */
package com.bralerix.emoticon.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.emoticon.ui.adapter.holder.EmoticonHolder;
import com.bralerix.inputmethod.keyboard.ui.model.EmoticonEntity;
import com.chartboost.heliumsdk.impl.t81;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import java.util.ArrayList;

/**
 * The added emoticon categories; in edit mode each row can be deleted.
 */
public class EmoticonManagementAdapter extends RecyclerView.Adapter<EmoticonHolder> {
    private final LayoutInflater inflater;
    /**
     * This is a separate ArrayList filled in the constructor, so later changes to what t81.a()
     * returns do not show here until a new adapter is built.
     */
    private final ArrayList<EmoticonEntity> data = new ArrayList<>();
    private boolean editing;

    public EmoticonManagementAdapter(Activity activity) {
        inflater = LayoutInflater.from(activity);
        data.addAll(t81.a());
    }

    /**
     * Rebinds every row because the delete icon's visibility depends on this flag in each bound
     * row, not only in one.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setEditing(boolean editing) {
        this.editing = editing;
        notifyDataSetChanged();
    }

    @Override
    public EmoticonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EmoticonHolder(inflater.inflate(R.layout.item_emoticon_group, parent, false));
    }

    @Override
    public void onBindViewHolder(EmoticonHolder holder, int position) {
        EmoticonEntity entity = data.get(position);
        holder.title.setText(entity.name);
        // An icon of 0 means there is no resource; clearing the drawable keeps a recycled row from
        // still showing the previous entry's icon.
        if (entity.icon != 0) {
            holder.icon.setImageResource(entity.icon);
        } else {
            holder.icon.setImageDrawable(null);
        }
        holder.add.setVisibility(View.GONE);
        holder.ivDel.setVisibility(editing ? View.VISIBLE : View.GONE);
        holder.ivDel.setOnClickListener(v -> {
            // The position is read at click time because earlier deletions shift the rows below
            // them. A row that is no longer bound reports NO_POSITION, and its click is dropped.
            int index = holder.getBindingAdapterPosition();
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            // The entry leaves the data before notifyItemRemoved, so getItemCount already matches
            // when RecyclerView runs the removal animation.
            t81.c(data.remove(index).name);
            notifyItemRemoved(index);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
