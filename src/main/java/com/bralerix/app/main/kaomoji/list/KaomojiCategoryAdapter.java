/*
 * Adapter for the category strip. setList replaces the items and keeps the selected index inside
 * the new list, setSelectCategory moves the highlight, and onBindViewHolder tells each holder
 * whether its position is the selected one. The click listener is handed to each holder when the
 * holder is created, so setOnItemListener has to be called before rows are created.
 */
package com.bralerix.app.main.kaomoji.list;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.app.main.kaomoji.list.viewholder.KaomojiCategoryViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

public final class KaomojiCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<KaomojiListItem> mList = new ArrayList<>();
    private OnCategoryClickListener mListener;
    /**
     * Adapter position of the highlighted row; starts at 0.
     */
    private int mSelectPos;

    private void refreshSelectCategory() {
        // Only an index past the end is reset. For example, a selection of 5 with a new list of 3
        // items becomes 0.
        if (mSelectPos >= mList.size()) {
            mSelectPos = 0;
        }
    }

    /**
     * Every item is counted, including ones that are not categories, so the result is an adapter
     * position. It returns -1 when no category title matches, and a null name matches a null
     * title.
     */
    public final int getPositionByCategory(String categoryName) {
        int index =0;
        for (KaomojiListItem item : mList) {
            if (item instanceof KaomojiCategoryViewItem && Objects.equals(((KaomojiCategoryViewItem) item).getTitle(), categoryName)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getOrNull gives null for an out-of-range position instead of throwing.
        KaomojiListItem item = CollectionsKt.getOrNull(mList, position);
        if (item == null) {
            return;
        }
        // Any other pairing of holder type and item type is left unbound.
        if (holder instanceof KaomojiCategoryViewHolder && item instanceof KaomojiCategoryViewItem) {
            ((KaomojiCategoryViewHolder) holder).bindHolder((KaomojiCategoryViewItem) item, position, position == mSelectPos);
        }
    }

    public final void setList(List<? extends KaomojiListItem> list) {
        mList.clear();
        mList.addAll(list);
        refreshSelectCategory();
        notifyDataSetChanged();
    }

    /**
     * There is no range check here, and notifyDataSetChanged rebinds every row so the old
     * highlight is cleared.
     */
    public final void setSelectCategory(int pos) {
        mSelectPos = pos;
        notifyDataSetChanged();
    }

    public final KaomojiListItem getItem(int pos) {
        return CollectionsKt.getOrNull(mList, pos);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return KaomojiCategoryViewHolder.Companion.create(parent, mListener);
    }

    public final void setOnItemListener(OnCategoryClickListener listener) {
        mListener = listener;
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(KaomojiCategoryViewItem viewItem, int pos);
    }
}
