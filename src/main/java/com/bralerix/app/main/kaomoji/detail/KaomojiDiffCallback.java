package com.bralerix.app.main.kaomoji.detail;

import androidx.recyclerview.widget.DiffUtil;

import com.chartboost.heliumsdk.impl.ow2;
import com.chartboost.heliumsdk.impl.qm2;

/**
 * Both checks share one comparison, so a changed item is treated as replaced rather than updated
 * in place.
 */
final class KaomojiDiffCallback extends DiffUtil.ItemCallback<ow2> {

    @Override
    public boolean areItemsTheSame(ow2 oldItem, ow2 newItem) {
        qm2.f(oldItem, "oldItem");
        qm2.f(newItem, "newItem");
        return qm2.a(oldItem, newItem);
    }

    @Override
    public boolean areContentsTheSame(ow2 oldItem, ow2 newItem) {
        qm2.f(oldItem, "oldItem");
        qm2.f(newItem, "newItem");
        return qm2.a(oldItem, newItem);
    }
}
