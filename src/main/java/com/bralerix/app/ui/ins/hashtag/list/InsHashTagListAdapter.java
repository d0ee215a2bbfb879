/*
 * Drives a paged list of HashTagItemGroup entries mixed with NativeAdItem slots. A non-empty
 * submitList or appendItems leaves a LoadingViewItem at the end. appendItems adds a page by
 * dropping the old loading item and adding a new one after the page, and showItemLoading marks
 * that last item as shown. Ad slots without an ad ask onAdListener for one when bound, and
 * updateFeedAd puts an ad into a slot. refreshStatus rewrites ad and group entries in place, and
 * group colors are chosen by counting only the non-ad items.
 */
package com.bralerix.app.ui.ins.hashtag.list;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chartboost.heliumsdk.impl.j71;
import kotlin.ranges.RangesKt;
import com.chartboost.heliumsdk.impl.o14;
import com.chartboost.heliumsdk.impl.oh5;
import com.chartboost.heliumsdk.impl.p04;
import kotlin.jvm.internal.Intrinsics;
import com.chartboost.heliumsdk.impl.HashTagRepository;
import com.bralerix.app.common.FontLoadingViewHolder;
import com.bralerix.app.common.SpaceViewHolder;
import com.bralerix.app.data.model.common.LoadingViewItem;
import com.bralerix.app.data.model.common.Lock;
import com.bralerix.app.data.model.common.NativeAdItem;
import com.bralerix.app.ui.ins.hashtag.vh.HashTagItemViewHolder;
import com.bralerix.app.ui.ins.hashtag.vh.HashTagNativeAdViewHolder;
import com.bralerix.inputmethod.hashtag.model.HashTagItemGroup;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class InsHashTagListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<Object> items = new ArrayList<>();
    private p04 onAdListener;
    private o14 onItemListener;

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }

    public final void submitList(List<? extends Object> list) {
        // An empty list is ignored, so the current items and their loading item stay in place.
        if (!list.isEmpty()) {
            int oldSize = items.size();
            items.clear();
            // Removal is announced with the old size before insertion. For example, 8 old rows
            // followed by 10 groups plus the loader give a removal of 0..7 and an insertion of
            // 0..10.
            notifyItemRangeRemoved(0, oldSize);
            items.addAll(list);
            items.add(new LoadingViewItem(false));
            notifyItemRangeInserted(0, getItemCount());
        }
    }

    public final void appendItems(List<? extends Object> list) {
        // Drops every LoadingViewItem. The notice names the index now equal to the shrunken size,
        // which is where a trailing loader stood.
        if (CollectionsKt.removeAll(items, LoadingItemPredicate.INSTANCE)) {
            notifyItemRangeRemoved(items.size(), 1);
        }
        // Example: 11 rows (10 groups and a loader) become 10 after removal. Appending 5 then
        // inserts at 10..15, which is six rows including the new loader.
        int size = items.size();
        // With an empty page the loader stays removed and nothing is added back.
        if (!list.isEmpty()) {
            items.addAll(list);
            items.add(new LoadingViewItem(false));
            notifyItemRangeInserted(size, list.size() + 1);
        }
    }

    public final void refreshStatus(List<HashTagItemGroup> unlockedList) {
        if (items.isEmpty()) {
            return;
        }
        // Read once, so every entry in this pass uses the same value.
        boolean isRemoveAds = oh5.a_4.k();
        List arrayList = new ArrayList();
        int i2 = 0;
        for (Object obj : items) {
            int i3 = i2 + 1;
            if (obj instanceof NativeAdItem) {
                // When isRemoveAds is true, ad slots that hold an ad are emptied; slots that are
                // already empty are left alone.
                if (isRemoveAds && ((NativeAdItem) obj).getAd() != null) {
                    // set does not change the list's structure, so it is allowed inside the
                    // for-each loop over the same ArrayList.
                    items.set(i2, new NativeAdItem(null));
                    arrayList.add(Integer.valueOf(i2));
                }
            } else {
                if (obj instanceof HashTagItemGroup) {
                    HashTagItemGroup hashTagItemGroup = (HashTagItemGroup) obj;
                    boolean isLocked = hashTagItemGroup.isLocked();
                    // Finds the index of the first group in unlockedList with the same key, or -1
                    // when none matches.
                    Iterator<HashTagItemGroup> it = unlockedList.iterator();
                    int i4 = 0;
                    while (true) {
                        if (!it.hasNext()) {
                            i4 = -1;
                            break;
                        } else if (Intrinsics.areEqual(it.next().getKey(), hashTagItemGroup.getKey())) {
                            break;
                        } else {
                            i4++;
                        }
                    }
                    // The flag stays true when the key matched, when isRemoveAds is true, or when
                    // the group's Lock has type 0. A null Lock or any other type makes it false.
                    boolean z = true;
                    if (i4 < 0 && !isRemoveAds) {
                        Lock lock = hashTagItemGroup.getLock();
                        if (lock == null || lock.getType() != 0) {
                            z = false;
                        }
                    }
                    // Only entries whose isLocked differs from the flag are copied and recorded,
                    // so unchanged rows are not redrawn.
                    if (isLocked != z) {
                        items.set(i2, HashTagItemGroup.CREATOR.copy(hashTagItemGroup, z));
                        arrayList.add(Integer.valueOf(i2));
                    }
                }
            }
            i2 = i3;
        }
        // Notices are sent after the loop, one per changed position.
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            notifyItemChanged(((Number) it2.next()).intValue());
        }
    }

    public final o14 getOnItemListener() {
        return this.onItemListener;
    }

    public final void setOnItemListener(o14 itemListener) {
        this.onItemListener = itemListener;
    }

    public final p04 getOnAdListener() {
        return this.onAdListener;
    }

    public final void setOnAdListener(p04 adListener) {
        this.onAdListener = adListener;
    }

    // Position among the list with the native ad items before it left out
    private final int getNoAdPos(int i) {
        // Clamps i to the last index so the loop cannot run past the list. For example, with
        // [group, ad, group, group] and i = 3, one ad is counted, giving 2.
        int end = RangesKt.coerceAtMost(i, items.size() - 1);
        int adCount = 0;
        for (int index = 0; index <= end; index++) {
            if (items.get(index) instanceof NativeAdItem) {
                adCount++;
            }
        }
        return i - adCount;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int i) {
        Object item = CollectionsKt.getOrNull(this.items, i);
        // Positions outside the list, and unknown item kinds, get the space layout.
        return item instanceof LoadingViewItem ? R.layout.loading_font_item : item instanceof HashTagItemGroup ? R.layout.item_hashtag_view : item instanceof NativeAdItem ? R.layout.item_theme_pack_ad : R.layout.space_item;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        HashTagItemViewHolder hashTagItemViewHolder;
        FontLoadingViewHolder fontLoadingViewHolder;
        Object item = CollectionsKt.getOrNull(this.items, i);
        if (item instanceof HashTagItemGroup) {
            // Colors follow group order with ads skipped, so inserting ad slots does not shift the
            // colors of later groups.
            int noAdPos = getNoAdPos(i);
            HashTagItemViewHolder hashTagItemViewHolder2 = null;
            if (holder instanceof HashTagItemViewHolder) {
                hashTagItemViewHolder = (HashTagItemViewHolder) holder;
            } else {
                hashTagItemViewHolder = null;
            }
            if (hashTagItemViewHolder != null) {
                hashTagItemViewHolder2 = hashTagItemViewHolder;
            }
            if (hashTagItemViewHolder2 != null) {
                hashTagItemViewHolder2.bind((HashTagItemGroup) item, HashTagRepository.INSTANCE.getColor(noAdPos));
                return;
            }
            return;
        }
        NativeAdItem nativeAdItem = null;
        boolean z = item instanceof NativeAdItem;
        if (z) {
            if (z) {
                nativeAdItem = (NativeAdItem) item;
            }
            HashTagNativeAdViewHolder hashTagNativeAdViewHolder;
            if (holder instanceof HashTagNativeAdViewHolder) {
                hashTagNativeAdViewHolder = (HashTagNativeAdViewHolder) holder;
            } else {
                hashTagNativeAdViewHolder = null;
            }
            if (hashTagNativeAdViewHolder != null) {
                hashTagNativeAdViewHolder.bind(nativeAdItem != null ? nativeAdItem.getAd() : null);
            }
            // An empty slot asks onAdListener for an ad at this adapter position. The same
            // position can be passed back to updateFeedAd to fill the slot.
            if ((nativeAdItem == null || nativeAdItem.getAd() == null) && this.onAdListener != null) {
                this.onAdListener.a(i);
            }
        } else if (item instanceof LoadingViewItem) {
            FontLoadingViewHolder fontLoadingViewHolder2 = null;
            if (holder instanceof FontLoadingViewHolder) {
                fontLoadingViewHolder = (FontLoadingViewHolder) holder;
            } else {
                fontLoadingViewHolder = null;
            }
            if (fontLoadingViewHolder != null) {
                fontLoadingViewHolder2 = fontLoadingViewHolder;
            }
            if (fontLoadingViewHolder2 != null) {
                // hasShow decides how the loading row is displayed; showItemLoading is what sets
                // it to true.
                fontLoadingViewHolder2.bind(((LoadingViewItem) item).getHasShow());
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Any type outside the three known layouts falls through to a SpaceViewHolder.
        if (i != R.layout.item_hashtag_view) {
            RecyclerView.ViewHolder viewHolder = null;
            if (i == R.layout.item_theme_pack_ad) {
                return HashTagNativeAdViewHolder.Companion.createFromParent(parent);
            }
            if (i == R.layout.loading_font_item) {
                viewHolder = FontLoadingViewHolder.Companion.create(parent);
            }
            return viewHolder == null ? SpaceViewHolder.Companion.create(parent) : viewHolder;
        }
        // Passes the listener held at creation time. A later setOnItemListener call does not
        // change this argument for holders that already exist.
        return HashTagItemViewHolder.Companion.create(parent, this.onItemListener);
    }

    public final void updateFeedAd(int i, j71 embeddedAd) {
        // Positions outside the list are ignored, so a stale position does not throw.
        if (i >= 0 && i <= CollectionsKt.getLastIndex(this.items)) {
            this.items.set(i, new NativeAdItem(embeddedAd));
            notifyItemChanged(i);
        }
    }

    public final void showItemLoading() {
        Object obj;
        LoadingViewItem loadingViewItem = null;
        // Only a trailing LoadingViewItem counts. If the list is empty or ends in another item,
        // nothing happens.
        if (CollectionsKt.lastOrNull(this.items) instanceof LoadingViewItem) {
            obj = CollectionsKt.lastOrNull(this.items);
        } else {
            obj = null;
        }
        if (obj instanceof LoadingViewItem) {
            loadingViewItem = (LoadingViewItem) obj;
        }
        if (loadingViewItem == null) {
            return;
        }
        // An item that is already shown skips the redraw, so each loader is notified at most once.
        if (loadingViewItem.getHasShow()) {
            return;
        }
        loadingViewItem.setHasShow(true);
        notifyItemChanged(CollectionsKt.getLastIndex(this.items));
    }
}
