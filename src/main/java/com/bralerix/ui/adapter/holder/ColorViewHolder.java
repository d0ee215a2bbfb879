/*
 * Shows the items of a LayoutItemEntry as a horizontal strip of square image tiles. setEntry
 * copies the entry's items into the nested ColorAdapter and attaches it; a tile tap goes through
 * the adapter's listener to clickContent with type "button", then reports a tab_category event
 * with the tile's position and name. Each tile image is loaded by Glide, with a color shown while
 * loading and on error.
 */
package com.bralerix.ui.adapter.holder;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chartboost.heliumsdk.impl.ke;
import com.bralerix.event.app.EventTracker;
import com.bralerix.glide.ImeGlideModule;
import com.bralerix.model.LayoutItemEntry;
import com.bralerix.model.app.Item;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: ColorViewHolder
 */
public class ColorViewHolder extends BaseViewHolder {
    public static final int LAYOUT = R.layout.color_list;
    public RecyclerView recyclerView;
    private ColorAdapter mAdapter;
    private LayoutItemEntry mEntry;

    public ColorViewHolder(final View view) {
        super(view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mAdapter = new ColorAdapter();
        // mEntry is read when a tile is tapped, so the report carries the entry from the latest
        // setEntry.
        mAdapter.setOnItemClickListener(new ItemListViewHolder.ItemClickListener() {
            @Override
            public void onItemClick(View view, Item resource) {
                clickContent(view, mEntry, resource, "button");
            }
        });

    }

    @Override
    public void setEntry(LayoutItemEntry entry) {
        // setData clears and refills the adapter's own list, so entry.getItems() must not be null
        // and later changes to it are not seen.
        mAdapter.setData(entry.getItems());
        mEntry = entry;
        // A new horizontal layout manager and the adapter are attached on every bind, so a
        // recycled holder starts at the first tile.
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(),
                LinearLayoutManager.HORIZONTAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    public static ColorViewHolder holder(LayoutInflater inflater, ViewGroup viewGroup, int itemWidth) {
        return new ColorViewHolder(view(inflater, viewGroup, itemWidth));
    }

    public static View view(LayoutInflater inflater, ViewGroup viewGroup, int itemWidth) {
        // Inflated without attaching to viewGroup, which only supplies layout params; the
        // RecyclerView attaches it.
        View view = inflater.inflate(ColorViewHolder.LAYOUT, viewGroup, false);
        return view;
    }


    static class ColorAdapter extends RecyclerView.Adapter<ColorItemHolder> {
        private List<Item> items = null;
        private ItemListViewHolder.ItemClickListener itemClickListener;

        public ColorAdapter() {
            items = new ArrayList<>();
        }

        @Override
        public ColorItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_item, parent, false);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

            // Tiles are square with a side of screen width / 5.5, e.g. a 1080-pixel-wide screen
            // gives 196-pixel tiles.
            layoutParams.height
                    = layoutParams.width
                    = (int) (parent.getResources().getDisplayMetrics().widthPixels / 5.5f);
            view.setLayoutParams(layoutParams);
            return new ColorItemHolder(view);
        }

        @Override
        public void onBindViewHolder(ColorItemHolder holder, final int position) {

            // A bind past the end of the list leaves the holder unchanged.
            if (items == null) {
                return;
            }
            if (position >= items.size()) {
                return;
            }
            final Item item = this.items.get(position);

            loadImage(this.items.get(position).image, holder.imageView, position);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, item);
                    }

                    // The event is sent after the listener, with the position captured at bind
                    // time and the name as text, so a null name is sent as "null".
                    EventTracker.EventBuilder eventBuilder = EventTracker.newBuilder()
                            .put("category_click_x", "" + position);
                    eventBuilder.put("n", "" + item.name);
                    EventTracker.reportEvent(ke.b().a(), "tab_category", "tab_change", "category", eventBuilder);
                }
            });
        }

        public void loadImage(String url, final AppCompatImageView imageView, final int pos) {
            // DiskCacheStrategy.DATA caches the fetched source data on disk; the same color fills
            // the view while loading and after a failure.
            Glide.with(ke.b().a()).load(url)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .error(R.color.theme_color_item_inner)
                            .placeholder(R.color.theme_color_item_inner))
                    .listener(new ImeGlideModule.GlideRequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> al, DataSource bl, boolean b) {
                            // The drawable is set here before the base listener's result is
                            // returned; if that result is false, Glide also sets it on the target.
                            imageView.setImageDrawable(drawable);
                            return super.onResourceReady(drawable, o, al, bl, b);
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException p12, Object o, Target<Drawable> al,
                                         boolean b) {
                            return super.onLoadFailed(p12, o, al, b);
                        }
                    }).into(imageView);
        }

        public void setData(List<Item> items) {
            // Copies into the existing list rather than keeping the caller's.
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {

            // Empty when items is null.
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        public void setOnItemClickListener(ItemListViewHolder.ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }

    static class ColorItemHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView imageView;

        public ColorItemHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (AppCompatImageView) itemView.findViewById(R.id.color);
        }
    }

}
