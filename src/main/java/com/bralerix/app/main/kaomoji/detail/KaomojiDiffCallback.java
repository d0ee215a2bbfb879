/*
 * Compares kaomoji items by equality in both callbacks, so a changed item counts as removed and
 * reinserted; contents are only compared for already equal items, which always match.
 */
package com.bralerix.app.main.kaomoji.detail;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.DiffUtil;

import com.chartboost.heliumsdk.impl.KaomojiDetailItem;

final class KaomojiDiffCallback extends DiffUtil.ItemCallback<KaomojiDetailItem> {

    @Override
    public boolean areItemsTheSame(KaomojiDetailItem oldItem, KaomojiDetailItem newItem) {
        return Intrinsics.areEqual(oldItem, newItem);
    }

    @Override
    public boolean areContentsTheSame(KaomojiDetailItem oldItem, KaomojiDetailItem newItem) {
        return Intrinsics.areEqual(oldItem, newItem);
    }
}
