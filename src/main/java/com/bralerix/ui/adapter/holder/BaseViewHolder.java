/*
 * Base for list holders that bind a LayoutItemEntry through setEntry and report taps through an
 * optional OnItemEntryClickListener.
 */
package com.bralerix.ui.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.model.LayoutItemEntry;
import com.bralerix.model.app.Item;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    protected OnItemEntryClickListener mOnItemEntryClickListener;

    public BaseViewHolder(View view) {
        super(view);
    }

    public abstract void setEntry(LayoutItemEntry entry);

    public void clickContent(View view, LayoutItemEntry entry, Item resource, String type) {
        // Both clickContent overloads do nothing when no listener is set; this one passes the
        // tapped item and a type string on to onContentClickWithItem.
        if (mOnItemEntryClickListener != null) {
            mOnItemEntryClickListener.onContentClickWithItem(view, entry, resource, type);
        }
    }

    public void clickContent(View view, LayoutItemEntry data) {
        // Taps on the entry as a whole go to onContentClick.
        if (mOnItemEntryClickListener != null) {
            mOnItemEntryClickListener.onContentClick(view, data);
        }
    }

    public void setOnItemEntryClickListener(OnItemEntryClickListener onItemEntryClickListener) {
        mOnItemEntryClickListener = onItemEntryClickListener;
    }

    public interface OnItemEntryClickListener {
        void onContentClick(View view, LayoutItemEntry entry);

        void onContentClickWithItem(View view, final LayoutItemEntry entry,
                                    final Item item, String type);
    }
}
