package com.bralerix.stickerbar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class DiffCallback extends DiffUtil.Callback {

    private List mNewList;

    private List mOldList;

    /**
     * The first argument becomes the old list and the second the new list. notifyDataSetChanged
     * passes the adapter's current list first, so that list is the old side of the diff.
     */
    public DiffCallback(List newList, List oldList) {
        mOldList = newList;
        mNewList = oldList;
    }

    /**
     * newAdapterList为Adapter中当前展示列表
     * newList为新set进来的列表
     */
    public static void notifyDataSetChanged(
            @NonNull RecyclerView.Adapter adapter, @NonNull List newAdapterList,
            @NonNull List newList) {

        DiffCallback diffCallback = new DiffCallback(newAdapterList, newList);
        // Move detection is on, so reordered items are reported as moves rather than as a removal
        // plus an insertion.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(diffCallback, true);
        result.dispatchUpdatesTo(adapter);
    }

    /**
     * Called by the DiffUtil to decide whether two object represent the same Item.
     * <p>
     * For example, if your items have unique ids, this method should check their id equality.
     *
     * @param oldItemPosition The index of the Item in the old list.
     * @param newItemPosition The index of the Item in the new list.
     * @return True if the two items represent the same object or false if they are different.
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Positions outside either list count as different items rather than throwing.
        if (oldItemPosition < 0 || oldItemPosition >= mOldList.size() ||
                newItemPosition < 0 || newItemPosition >= mNewList.size()) {
            return false;
        }

        Object oldItem = mOldList.get(oldItemPosition);
        Object newItem = mNewList.get(newItemPosition);
        boolean isSameReference = oldItem == newItem;
        boolean isSameType = oldItem.getClass().equals(newItem.getClass());
        boolean isSameHashCode = oldItem.hashCode() == newItem.hashCode();
        // Same instance, or same class with equal hashCode. For ThemeLike, hashCode mixes every
        // field, so the same key with a new likedTime counts as a different item.
        return isSameReference ||
                (isSameType && isSameHashCode);
    }

    /**
     * Called by the DiffUtil to decide whether two items have the same data.
     * This information is used to detect if the contents of an item have changed.
     * <p>
     * Relies on {@link Object#equals(Object)}.
     *
     * @param oldItemPosition The index of the Item in the old list.
     * @param newItemPosition The index of the Item in the new list.
     * @return True if the contents of the two items are the same or false if they are different.
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        if (oldItemPosition < 0 || oldItemPosition >= mOldList.size() ||
                newItemPosition < 0 || newItemPosition >= mNewList.size()) {
            return false;
        }
        Object oldItem = mOldList.get(oldItemPosition);
        Object newItem = mNewList.get(newItemPosition);
        // Uses equals; for ThemeLike that compares only the key.
        return oldItem.equals(newItem);
    }

    @Override
    public int getNewListSize() {
        // A null list diffs as empty.
        return mNewList == null ? 0 : mNewList.size();
    }

    @Override
    public int getOldListSize() {
        return mOldList == null ? 0 : mOldList.size();
    }
}
