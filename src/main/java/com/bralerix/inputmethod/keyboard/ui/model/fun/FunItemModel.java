/*
 * Pairs a tab with one data item and an int type. The data item gives an int and a string, and a
 * click listener can be attached after construction.
 */
package com.bralerix.inputmethod.keyboard.ui.model.fun;

import android.view.View;

/**
 * One item of a keyboard content panel tab.
 */
public class FunItemModel {
    public interface DataItem {
        int getInt();

        String getString();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, FunItemModel model);

        boolean onItemLongClick(View view, int position, FunItemModel model);
    }

    private final FunCategoryModel category;
    private final DataItem dataItem;
    private final int type;
    /**
     * Not final and not set by the constructor, so getOnItemClickListener returns null until
     * setOnItemClickListener has been called, and callers must handle that.
     */
    private OnItemClickListener onItemClickListener;

    public FunItemModel(FunCategoryModel category, DataItem dataItem, int type) {
        this.category = category;
        this.dataItem = dataItem;
        this.type = type;
    }

    public FunCategoryModel getCategory() {
        return category;
    }

    public DataItem getDataItem() {
        return dataItem;
    }

    public int getType() {
        return type;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
