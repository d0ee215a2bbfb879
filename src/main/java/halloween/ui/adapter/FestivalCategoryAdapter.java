/*
 * RecyclerView adapter that lists FestivalCategoryViewItem entries followed by one trailing
 * LoadingViewItem row, and highlights the entry whose title equals the selected category.
 * getItemViewType sends loading rows to a FontLoadingViewHolder and every other row to a
 * FestivalCategoryViewHolder wired to the click listener. setList rebuilds the list, appends the
 * loading row and then re-checks the selection. setSelectCategory and reSetCategory change the
 * selected title, which is matched by title rather than by object.
 */
package halloween.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import com.bralerix.app.common.FontLoadingViewHolder;
import com.bralerix.app.data.model.common.LoadingViewItem;

import halloween.data.module.FestivalCategoryViewItem;
import halloween.ui.viewholder.FestivalCategoryViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class FestivalCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType returns TYPE_LOAD only for a LoadingViewItem, so any other item, and a
     * position past the end where getItem gives null, counts as TYPE_RESOURCE.
     */
    private final int TYPE_LOAD = 1;
    private final int TYPE_RESOURCE = 2;
    private FestivalCategoryViewHolder.OnCategoryClickListener mListener;
    private final List<Object> mList = new ArrayList();
    /**
     * Title of the highlighted category; null means no row is highlighted until
     * refreshSelectCategory picks one.
     */
    private String mSelectCategory;

    // When the selected category is no longer in the list, a replacement is taken from the list
    private final void refreshSelectCategory() {
        boolean matches;
        Iterator<Object> it = this.mList.iterator();
        int i = 0;
        while (true) {
            if (!it.hasNext()) {
                i = -1;
                break;
            }
            Object next = it.next();
            if (!(next instanceof FestivalCategoryViewItem) || !Intrinsics.areEqual(((FestivalCategoryViewItem) next).getTitle(), this.mSelectCategory)) {
                matches = false;
            } else {
                matches = true;
            }
            if (matches) {
                break;
            }
            i++;
        }
        // The selection is kept if any category item has that title; otherwise the first entry
        // becomes selected if it is a category, or null if not. For example, [Halloween,
        // Christmas, loading] with selection Easter switches to Halloween, and a list holding only
        // the loading row sets the selection to null.
        if (i < 0) {
            Object candidate = CollectionsKt.firstOrNull(this.mList);
            if (!(candidate instanceof FestivalCategoryViewItem)) {
                candidate = null;
            }
            FestivalCategoryViewItem festivalCategoryViewItem = (FestivalCategoryViewItem) candidate;
            this.mSelectCategory = festivalCategoryViewItem != null ? festivalCategoryViewItem.getTitle() : null;
        }
    }

    @Override
    public int getItemViewType(int i) {
        return getItem(i) instanceof LoadingViewItem ? this.TYPE_LOAD : this.TYPE_RESOURCE;
    }

    /**
     * Returns the index of the first category item whose title equals category, or -1; loading
     * rows count toward the index but never match.
     */
    public final int getPositionByCategory(String category) {
        boolean matches;
        Intrinsics.checkNotNullParameter(category, "category");
        Iterator<Object> it = this.mList.iterator();
        int i = 0;
        while (true) {
            if (it.hasNext()) {
                Object next = it.next();
                if (!(next instanceof FestivalCategoryViewItem) || !Intrinsics.areEqual(((FestivalCategoryViewItem) next).getTitle(), category)) {
                    matches = false;
                } else {
                    matches = true;
                }
                if (matches) {
                    break;
                }
                i++;
            } else {
                i = -1;
                break;
            }
        }
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        Object orNull = CollectionsKt.getOrNull(this.mList, i);
        // Binding needs a matching holder type and item type; a mismatched pair or an out-of-range
        // position leaves the holder unchanged. The boolean given to bindHolder marks the selected
        // category.
        if (orNull != null) {
            if (viewHolder instanceof FestivalCategoryViewHolder) {
                if (orNull instanceof FestivalCategoryViewItem) {
                    ((FestivalCategoryViewHolder) viewHolder).bindHolder((FestivalCategoryViewItem) orNull, Intrinsics.areEqual(((FestivalCategoryViewItem) orNull).getTitle(), this.mSelectCategory));
                }
            } else if ((viewHolder instanceof FontLoadingViewHolder) && (orNull instanceof LoadingViewItem)) {
                ((FontLoadingViewHolder) viewHolder).bind(((LoadingViewItem) orNull).getHasShow());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        if (i == this.TYPE_LOAD) {
            return FontLoadingViewHolder.Companion.create(viewGroup);
        }
        return FestivalCategoryViewHolder.Companion.create(viewGroup, this.mListener);
    }

    public final void setList(List<FestivalCategoryViewItem> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.mList.clear();
        this.mList.addAll(list);
        // The loading row is appended on every setList, so after the first call getItemCount is
        // the list size plus one; for example, 3 categories give 4 rows.
        this.mList.add(new LoadingViewItem(false));
        // Runs after the rebuild so the selection is checked against the new titles, and before
        // notifyDataSetChanged so rows bind with the final selection.
        refreshSelectCategory();
        notifyDataSetChanged();
    }

    public final void setSelectCategory(String category) {
        // A null category is ignored and the current selection is kept; reSetCategory is the way
        // to clear it.
        if (category != null) {
            this.mSelectCategory = category;
            notifyDataSetChanged();
        }
    }

    public final Object getItem(int i) {
        return CollectionsKt.getOrNull(this.mList, i);
    }

    @Override
    public int getItemCount() {
        return this.mList.size();
    }

    public final void reSetCategory() {
        // Clears the selection without notifying the adapter, so rows keep their highlight until
        // the next rebind; the next setList then selects the first category.
        this.mSelectCategory = null;
    }

    public final void setOnItemListener(FestivalCategoryViewHolder.OnCategoryClickListener onCategoryClickListener) {
        Intrinsics.checkNotNullParameter(onCategoryClickListener, "listener");
        // As in FestivalAdapter, the listener is read only when a holder is created.
        this.mListener = onCategoryClickListener;
    }
}
