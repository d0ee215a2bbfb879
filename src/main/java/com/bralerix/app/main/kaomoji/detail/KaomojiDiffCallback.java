package com.bralerix.app.main.kaomoji.detail;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.DiffUtil;

import com.chartboost.heliumsdk.impl.ow2;

/**
 * Both checks share one comparison, so a changed item is treated as replaced rather than updated
 * in place.
 */
final class KaomojiDiffCallback extends DiffUtil.ItemCallback<ow2> {

    @Override
    public boolean areItemsTheSame(ow2 oldItem, ow2 newItem) {
        return Intrinsics.areEqual(oldItem, newItem);
    }

    @Override
    public boolean areContentsTheSame(ow2 oldItem, ow2 newItem) {
        return Intrinsics.areEqual(oldItem, newItem);
    }
}
