/*
 * Shows a list of guide entries in a RecyclerView with three row kinds. The view type of each row
 * is whatever b() returns for its item. onCreateViewHolder maps that value to an image, title or
 * description holder by layout id. Each holder's bind then uses the item's a() value, as a
 * resource for Glide in image rows and as a string resource id in text rows.
 */
package com.bralerix.app.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chartboost.heliumsdk.impl.j32;
import kotlin.jvm.internal.Intrinsics;
import com.synovik.inputmethod.databinding.ThemePackGuideItemDescBinding;
import com.synovik.inputmethod.databinding.ThemePackGuideItemImgBinding;
import com.synovik.inputmethod.databinding.ThemePackGuideItemTitleBinding;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import java.util.List;

public final class GuideAdapter extends RecyclerView.Adapter<GuideAdapter.GuideViewHolder> {
    /**
     * The list is stored, not copied. The adapter makes no change notifications, so later edits to
     * the list are not reflected until a rebind.
     */
    final private List<j32> items;

    public GuideAdapter(final List<j32> items) {
        Intrinsics.checkNotNullParameter(items, "items");
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The value returned here is what onCreateViewHolder receives as viewType. It must equal
        // one of the R.layout ids in the switch to pick a holder other than the description one.
        return this.items.get(position).b();
    }

    @Override
    public GuideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        GuideViewHolder holder;
        // Matching on layout resource ids means, for example, a view type of
        // R.layout.theme_pack_guide_item_img yields an ImageViewHolder.
        switch (viewType) {
            case R.layout.theme_pack_guide_item_img: {
                final ThemePackGuideItemImgBinding binding =
                        ThemePackGuideItemImgBinding.inflate(inflater, parent, false);
                Intrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, parent, false)");
                holder = new ImageViewHolder(binding);
                break;
            }
            case R.layout.theme_pack_guide_item_title: {
                final ThemePackGuideItemTitleBinding binding =
                        ThemePackGuideItemTitleBinding.inflate(inflater, parent, false);
                Intrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, parent, false)");
                holder = new TitleViewHolder(binding);
                break;
            }
            // Any view type other than the image and title layouts, including unknown values, gets
            // a description row.
            default: {
                final ThemePackGuideItemDescBinding binding =
                        ThemePackGuideItemDescBinding.inflate(inflater, parent, false);
                Intrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, parent, false)");
                holder = new DescViewHolder(binding);
                break;
            }

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(GuideAdapter.GuideViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The holder type was chosen from the same item's view type, so each item reaches the
        // holder for its kind.
        holder.bind(items.get(position));
    }

    /**
     * Common base that lets onBindViewHolder bind any of the three row kinds through one call.
     */
    public abstract static class GuideViewHolder extends RecyclerView.ViewHolder {
        public GuideViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(final j32 item);
    }

    public static final class ImageViewHolder extends GuideAdapter.GuideViewHolder {
        final private ThemePackGuideItemImgBinding binding;

        public ImageViewHolder(final ThemePackGuideItemImgBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(final j32 item) {
            Intrinsics.checkNotNullParameter(item, "item");
            // Glide is scoped to the row's view, and the root view itself is the load target. Here
            // a() is treated as something Glide can load, such as a drawable resource id.
            Glide.with(binding.getRoot()).load(item.a()).into(binding.getRoot());
        }
    }

    public static final class DescViewHolder extends GuideAdapter.GuideViewHolder {
        final private ThemePackGuideItemDescBinding binding;

        public DescViewHolder(final ThemePackGuideItemDescBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(final j32 item) {
            Intrinsics.checkNotNullParameter(item, "item");
            // a() is resolved with getString, so an item routed to this holder needs a string
            // resource id there. Otherwise resource lookup fails.
            binding.getRoot().setText(itemView.getContext().getString(item.a()));
        }
    }

    public static final class TitleViewHolder extends GuideAdapter.GuideViewHolder {
        final private ThemePackGuideItemTitleBinding binding;

        public TitleViewHolder(final ThemePackGuideItemTitleBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(final j32 item) {
            Intrinsics.checkNotNullParameter(item, "item");
            // Same lookup as the description row, but applied to the title binding's root text
            // view.
            binding.getRoot().setText(itemView.getContext().getString(item.a()));
        }
    }
}
