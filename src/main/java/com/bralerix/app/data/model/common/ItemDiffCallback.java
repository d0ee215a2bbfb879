/*
 * Singleton DiffUtil.ItemCallback over Item. Object identity decides whether two entries are the
 * same item. Content equality is checked only for matching LoadingItem, ThemePackItem or
 * NativeAdItem pairs, and every other pair counts as changed.
 */
package com.bralerix.app.data.model.common;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;
import com.bralerix.app.data.model.theme.pack.ThemePackItem;

public final class ItemDiffCallback extends DiffUtil.ItemCallback<Item> {

    public static final ItemDiffCallback INSTANCE = new ItemDiffCallback();

    private ItemDiffCallback() {
    }

    @Override
    public boolean areItemsTheSame(Item oldItem, Item newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Reference equality, so an equal but separately built object counts as a different item.
        return oldItem == newItem;
    }

    @Override
    public boolean areContentsTheSame(Item oldItem, Item newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        if (oldItem instanceof LoadingItem && newItem instanceof LoadingItem) {
            return true;
        }

        if (oldItem instanceof ThemePackItem && newItem instanceof ThemePackItem) {
            return Intrinsics.areEqual(oldItem, newItem);
        }

        if (oldItem instanceof NativeAdItem && newItem instanceof NativeAdItem) {
            return Intrinsics.areEqual(oldItem, newItem);
        }

        // Mixed pairs, and any other Item type such as SubscribeHeader, report false, so their
        // contents are always treated as changed.
        return false;
    }
}
