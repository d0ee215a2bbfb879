/*
 * Shows a mixed list of HashTagItem and HashTagNumberItem entries, using a layout resource id as
 * the view type so each kind gets its own holder. setData stores a HashTagColor together with the
 * items. Each bind applies that color's background and text resources when the color is not null.
 * Every bound row gets a click listener that passes its item to onItemClick, which is read at
 * click time.
 */
package com.bralerix.app.ui.ins.hashtag.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.inputmethod.hashtag.model.HashTagColor;
import com.bralerix.inputmethod.hashtag.model.HashTagItem;
import com.bralerix.inputmethod.hashtag.model.HashTagNumberItem;
import com.synovik.inputmethod.databinding.ItemHashtagChildNumberBinding;
import com.synovik.inputmethod.databinding.ItemHashtagChildViewBinding;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class HashTagChildListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared by every row and replaced only through setData.
     */
    private HashTagColor hashTagColor;
    private Function1<Object, Unit> onItemClick;
    /**
     * Holds HashTagItem and HashTagNumberItem entries. Any other object gets the plain child
     * layout but is not bound.
     */
    private final List<Object> items = new ArrayList();

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }

    public final class HashTagChildViewHolder extends RecyclerView.ViewHolder {
        private final ItemHashtagChildViewBinding binding;

        public HashTagChildViewHolder(ItemHashtagChildViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(HashTagItem item, HashTagColor hashTagColor) {
            this.binding.tvContent.setText(item.getTitle());
            // Without a color only the text is set, and the view keeps whatever background it
            // already has.
            if (hashTagColor == null) {
                return;
            }
            this.binding.tvContent.setBackgroundResource(hashTagColor.getContentBgId());
        }
    }

    public final class HashTagChildNumberViewHolder extends RecyclerView.ViewHolder {
        private final ItemHashtagChildNumberBinding binding;

        public HashTagChildNumberViewHolder(ItemHashtagChildNumberBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(HashTagNumberItem item, HashTagColor hashTagColor) {
            // Shows the count with a leading plus, so a count of 5 reads "+5".
            this.binding.tvNumber.setText("+" + item.getCount());
            if (hashTagColor == null) {
                return;
            }
            this.binding.tvNumber.setBackgroundResource(hashTagColor.getNumberBgId());
            this.binding.tvNumber.setTextColor(ResourcesCompat.getColor(this.binding.tvNumber.getResources(), hashTagColor.getNumberTextColorId(), null));
        }
    }

    public final void setData(List<? extends Object> list, HashTagColor hashTagColor) {
        this.hashTagColor = hashTagColor;
        // The old size is read before clearing, so the removal notice covers exactly the rows that
        // were shown. For example, 4 old rows and 6 new ones give a removal of 0..3 followed by an
        // insertion of 0..5.
        int oldCount = getItemCount();
        this.items.clear();
        notifyItemRangeRemoved(0, oldCount);
        this.items.addAll(list);
        notifyItemRangeInserted(0, getItemCount());
    }

    public final Function1<Object, Unit> getOnItemClick() {
        return this.onItemClick;
    }

    public final void setOnItemClick(Function1<Object, Unit> function1) {
        this.onItemClick = function1;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int i) {
        // Anything that is not a HashTagNumberItem, including unrelated objects, maps to the child
        // view layout.
        return this.items.get(i) instanceof HashTagNumberItem ? R.layout.item_hashtag_child_number : R.layout.item_hashtag_child_view;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        RecyclerView.ViewHolder hashTagChildViewHolder;
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        // Any view type other than the number layout gets a HashTagChildViewHolder, so an
        // unexpected type still yields a holder.
        if (i == R.layout.item_hashtag_child_number) {
            ItemHashtagChildNumberBinding inflate = ItemHashtagChildNumberBinding.inflate(from, parent, false);
            hashTagChildViewHolder = new HashTagChildNumberViewHolder(inflate);
        } else {
            ItemHashtagChildViewBinding inflate2 = ItemHashtagChildViewBinding.inflate(from, parent, false);
            hashTagChildViewHolder = new HashTagChildViewHolder(inflate2);
        }
        return hashTagChildViewHolder;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Final so that the click listener below can capture the item bound at this position.
        final Object obj = this.items.get(i);
        if (obj instanceof HashTagNumberItem) {
            if (holder instanceof HashTagChildNumberViewHolder) {
                ((HashTagChildNumberViewHolder) holder).bind((HashTagNumberItem) obj, this.hashTagColor);
            }
        } else if ((obj instanceof HashTagItem) && (holder instanceof HashTagChildViewHolder)) {
            ((HashTagChildViewHolder) holder).bind((HashTagItem) obj, this.hashTagColor);
        }
        // A new listener replaces the old one on every bind, so a recycled view always reports its
        // current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                HashTagChildListAdapter.onItemClicked(HashTagChildListAdapter.this, obj, view);
            }
        });
    }

    private static final void onItemClicked(HashTagChildListAdapter this$0, Object item, View view) {
        // The field is read at click time, so a callback set after binding still receives clicks.
        // If no callback is set, the click is ignored.
        Function1<Object, Unit> function1 = this$0.onItemClick;
        if (function1 != null) {
            function1.invoke(item);
        }
    }
}
