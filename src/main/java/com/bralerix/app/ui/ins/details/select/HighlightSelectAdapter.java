/*
 * Keeps an ordered selection of j72 items and shows each one as an image loaded with Glide from
 * its f() value, plus a numbered title. insertSelectItem and removeSelectItem change the list, and
 * both end in checkSaveEnabled, which passes to the onItemChanged callback whether the list is
 * non-empty. lockCount counts the items whose e() is false. getAllList hands out the adapter's own
 * list rather than a copy.
 */
package com.bralerix.app.ui.ins.details.select;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chartboost.heliumsdk.impl.j72;
import kotlin.jvm.internal.Intrinsics;
import com.synovik.inputmethod.databinding.ItemHighlightSelectBinding;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class HighlightSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    private final List<j72> items;
    /**
     * Optional; while it is null, list changes are not reported.
     */
    private Function1<? super Boolean, Unit> onItemChanged;

    public HighlightSelectAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList();
    }

    public final void setOnItemChanged(Function1<? super Boolean, Unit> function1) {
        this.onItemChanged = function1;
    }

    public final Function1<Boolean, Unit> getOnItemChanged() {
        return (Function1<Boolean, Unit>) this.onItemChanged;
    }

    /**
     * Edits made through the returned list skip every notify call and the onItemChanged callback.
     */
    public final List<j72> getAllList() {
        return this.items;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        LayoutInflater inflater = this.inflater;
        return createSelectViewHolder(inflater, parent);
    }

    private final SelectViewHolder createSelectViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        ItemHighlightSelectBinding inflate = ItemHighlightSelectBinding.inflate(layoutInflater, viewGroup, false);
        return new SelectViewHolder(inflate);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        j72 item = this.items.get(i);
        // The instanceof test on the item only fails for a null element. Holders are always
        // SelectViewHolder, since that is the only type created.
        if ((holder instanceof SelectViewHolder) && (item instanceof j72)) {
            ((SelectViewHolder) holder).bind(item, i);
        }
    }

    @SuppressLint({"NotifyDataSetChanged"})
    public final void removeSelectItem(String url) {
        // Collects every index whose f() equals url, since more than one item may share it.
        ArrayList arrayList = new ArrayList();
        int i = 0;
        for (Object obj : this.items) {
            int i2 = i + 1;
            if (Intrinsics.areEqual(((j72) obj).f(), url)) {
                arrayList.add(Integer.valueOf(i));
            }
            i = i2;
        }
        // Removing from the highest index down keeps the lower indices valid. For matches at 1 and
        // 3, index 3 goes first, then 1; removing 1 first would shift the second match to index 2.
        Collections.reverse(arrayList);
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            this.items.remove(((Number) it.next()).intValue());
        }
        // Runs even when nothing matched, so the callback fires on every call.
        notifyDataSetChanged();
        checkSaveEnabled();
    }

    public final void insertSelectItem(j72 item) {
        // Duplicates are judged by equals. A repeated item is not added, but the callback still
        // fires with the current state.
        if (!this.items.contains(item)) {
            this.items.add(item);
            notifyDataSetChanged();
        }
        checkSaveEnabled();
    }

    private final void checkSaveEnabled() {
        boolean z;
        // Example: a single item gives true, and an empty list gives false.
        if (!this.items.isEmpty()) {
            z = true;
        } else {
            z = false;
        }
        Function1<? super Boolean, Unit> function1 = this.onItemChanged;
        if (function1 != null) {
            function1.invoke(Boolean.valueOf(z));
        }
    }

    public final int lockCount() {
        List<j72> list = this.items;
        boolean z = list instanceof Collection;
        int i = 0;
        // A List is always a Collection, so this test only skips the loop for an empty list, which
        // returns 0.
        if (!z || !list.isEmpty()) {
            for (j72 item : list) {
                if (!item.e()) {
                    i++;
                }
            }
        }
        return i;
    }

    public final class SelectViewHolder extends RecyclerView.ViewHolder {
        private final ItemHighlightSelectBinding binding;

        public SelectViewHolder(ItemHighlightSelectBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(j72 item, int i) {
            Context context = this.binding.getRoot().getContext();
            Glide.with(this.binding.circleImage).load(item.f()).placeholder(R.color.placeholder_color).into(this.binding.circleImage);
            // The title shows the one-based position, so the item at position 0 reads as 1.
            // Because removal redraws through notifyDataSetChanged, the numbers follow the current
            // order.
            this.binding.tvTitle.setText(context.getString(R.string.highlight_detail_select_text, Integer.valueOf(i + 1)));
        }
    }
}
