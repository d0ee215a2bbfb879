/*
 * DiffUtil callback for kaomoji list items. Item identity is decided by type or key, and content
 * changes are decided by equals.
 */
package com.bralerix.app.main.kaomoji.list;

import androidx.recyclerview.widget.DiffUtil;

import com.chartboost.heliumsdk.impl.cx2;

import java.util.Objects;

final class KaomojiDiffCallback extends DiffUtil.ItemCallback<KaomojiListItem> {
    @Override
    public boolean areItemsTheSame(KaomojiListItem oldItem, KaomojiListItem newItem) {
        // Any two cx2 instances count as the same item.
        if (oldItem instanceof cx2) {
            return newItem instanceof cx2;
        }
        // Items with equal keys are the same item, so a changed title under the same key is
        // reported as a content change rather than a removal and an insertion.
        if (oldItem instanceof KaomojiViewItem) {
            return newItem instanceof KaomojiViewItem
                && Objects.equals(((KaomojiViewItem) newItem).getKey(), ((KaomojiViewItem) oldItem).getKey());
        }
        return Objects.equals(oldItem, newItem);
    }

    public KaomojiDiffCallback() {}

    @Override
    public boolean areContentsTheSame(KaomojiListItem oldItem, KaomojiListItem newItem) {
        return Objects.equals(oldItem, newItem);
    }
}
