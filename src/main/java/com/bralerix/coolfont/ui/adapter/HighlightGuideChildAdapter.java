/*
 * Shows at most four icons from a list of HighlightIconItem. setList replaces the stored items,
 * and getItemCount caps the row count at four. The inner holder loads each icon's URL with Glide.
 * On the fourth row, when there are more than four items, it also fills in the number of icons not
 * shown. Every row tap runs the same callback with no argument, so the receiver is not told which
 * icon was tapped.
 */
package com.bralerix.coolfont.ui.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import kotlin.ranges.RangesKt;
import com.chartboost.heliumsdk.impl.VisibilityHelper;
import com.bralerix.app.data.model.highlight.HighlightIconItem;
import com.synovik.inputmethod.databinding.ItemHighlightGuideChildBinding;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

@SuppressLint("NotifyDataSetChanged")
public final class HighlightGuideChildAdapter extends RecyclerView.Adapter<HighlightGuideChildAdapter.HighlightGuideChildViewHolder> {

    private final LayoutInflater inflater;

    /**
     * Holds every item given to setList, not only the four shown, because the holder reads its
     * full size to compute the hidden count.
     */
    private final ArrayList<HighlightIconItem> items;

    /**
     * Null until setOnItemClick is called, and taps do nothing while it is null.
     */
    private Function0<Unit> onItemClick;

    public HighlightGuideChildAdapter(final LayoutInflater layoutInflater) {
        this.inflater = layoutInflater;
        items = new ArrayList<>();
    }

    public final void setList(final List<HighlightIconItem> list) {
        // The list is copied into items, and the whole set is redrawn without diffing.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(HighlightGuideChildViewHolder holder, int position) {
        final HighlightIconItem item = items.get(position);
        holder.bind(item, position);
        // onItemClick is read when the tap happens, so a callback set after binding still reaches
        // rows that are already bound.
        holder.itemView.setOnClickListener(view -> {
            if (onItemClick != null) {
                onItemClick.invoke();
            }
        });
    }

    @Override
    public HighlightGuideChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        final ItemHighlightGuideChildBinding binding = ItemHighlightGuideChildBinding.inflate(inflater, parent, false);
        return new HighlightGuideChildViewHolder(binding);
    }

    public final LayoutInflater getInflater() {
        return inflater;
    }

    // At most four icons are shown.
    @Override
    public int getItemCount() {
        return RangesKt.coerceAtMost(items.size(), 4);
    }

    public final Function0<Unit> getOnItemClick() {
        return onItemClick;
    }

    public final void setOnItemClick(Function0<Unit> function0) {
        onItemClick = function0;
    }

    /**
     * Not static, so that bind can read the adapter's full items list.
     */
    public final class HighlightGuideChildViewHolder extends RecyclerView.ViewHolder {

        private final ItemHighlightGuideChildBinding binding;

        public final void bind(HighlightIconItem item, int pos) {
            // Glide.with(view) ties the image load to the lifecycle of that view.
            Glide.with(binding.circleImage).load(item.getUrl()).into(binding.circleImage);
            // The fourth icon carries the count of the icons that are not shown.
            if (items.size() > 4 && pos == 3) {
                // For example, with 7 items rows 0 to 3 are shown, and row 3 displays 7 - 4 = 3
                // through highlight_child_count.
                final int remainingCount = items.size() - 4;
                binding.tvCoverCount.setText(binding.tvCoverCount.getContext().getString(R.string.highlight_child_count, remainingCount));
                AppCompatTextView tvCoverCount = binding.tvCoverCount;
                VisibilityHelper.c(tvCoverCount);
            } else {
                // Both branches act on tvCoverCount, so each bind sets its state afresh instead of
                // relying on what a recycled holder last showed.
                AppCompatTextView tvCoverCount = binding.tvCoverCount;
                VisibilityHelper.a(tvCoverCount);
            }
        }

        public HighlightGuideChildViewHolder(ItemHighlightGuideChildBinding itemHighlightGuideChildBinding) {
            super(itemHighlightGuideChildBinding.getRoot());
            binding = itemHighlightGuideChildBinding;
        }
    }
}
