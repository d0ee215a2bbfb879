/*
 * Shows liked themes as preview images, with an optional delete button per row. The adapter keeps
 * its own copy of the list; clicking a preview calls the protected onThemeLikeClick hook, and
 * clicking delete removes the row and then calls onThemeLikeRemoved, both meant to be overridden.
 * setShowDeleteView switches delete mode, during which preview clicks are ignored.
 */
package com.bralerix.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chartboost.heliumsdk.impl.gk4;
import com.bralerix.theme.like.ThemeLike;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import java.util.ArrayList;
import java.util.List;

public class LikedThemeAdapter extends RecyclerView.Adapter<LikedThemeAdapter.ThemeViewHolder> {
    private boolean mShowDeleteView;
    /**
     * Private copy of the caller's list; removals happen here and are never written back to the
     * caller's list.
     */
    private final List<ThemeLike> mThemeLikes = new ArrayList<>();

    /**
     * The copy in the constructor sends no notification because no observer is attached yet.
     */
    public LikedThemeAdapter(@NonNull List<ThemeLike> themeLikes) {
        mThemeLikes.clear();
        mThemeLikes.addAll(themeLikes);
    }

    /**
     * The bounds check also drops RecyclerView.NO_POSITION (-1), which getAdapterPosition returns
     * for a row that is no longer bound.
     */
    private void onItemClick(int position) {
        if (position < 0 || position >= mThemeLikes.size()) {
            return;
        }
        onThemeLikeClick(mThemeLikes.get(position), position);
    }

    protected void onThemeLikeClick(ThemeLike themeLike, int position) {
    }

    protected void onThemeLikeRemoved(ThemeLike themeLike, int position) {
    }

    private void onDeleteClick(int position) {
        removePosition(position);
    }

    private void removePosition(int position) {
        if (position < 0 || position >= mThemeLikes.size()) return;
        // The row is removed and animated out before the hook runs, and the hook gets the removed
        // item with its old position.
        ThemeLike like = mThemeLikes.remove(position);
        notifyItemRemoved(position);
        onThemeLikeRemoved(like, position);
    }

    /**
     * Rebinds every row only when the flag actually changes, since bind reads it to show or hide
     * each delete button.
     */
    public void setShowDeleteView(boolean showDeleteView) {
        if (mShowDeleteView != showDeleteView) {
            mShowDeleteView = showDeleteView;
            notifyDataSetChanged();
        }
    }

    public void setThemeLikes(@NonNull List<ThemeLike> themeLikes) {
        mThemeLikes.clear();
        mThemeLikes.addAll(themeLikes);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeViewHolder holder, int position) {
        holder.bind(mThemeLikes.get(position));
    }

    @NonNull
    @Override
    public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_liked_theme, parent, false);
        return new ThemeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mThemeLikes.size();
    }

    /**
     * Inner, not static, so click handling can read mShowDeleteView and call the adapter's private
     * methods.
     */
    class ThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView themeImage;
        private ImageView vipImage;
        private final View deleteButton;

        ThemeViewHolder(@NonNull View itemView) {
            super(itemView);
            themeImage = itemView.findViewById(R.id.themeIV);
            vipImage = itemView.findViewById(R.id.vipIV);
            deleteButton = itemView.findViewById(R.id.deleteBtn);
            themeImage.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            // gk4.a chooses between the _rtl and plain VIP slice drawables once, when the holder
            // is created.
            if (gk4.a(itemView.getContext())) {
                vipImage.setImageResource(R.drawable.ic_vip_theme_slice_rtl);
            } else {
                vipImage.setImageResource(R.drawable.ic_vip_theme_slice);
            }
        }

        public void bind(ThemeLike themeLike) {
            // Glide loads the preview by URL, showing the default background colour both while
            // loading and on failure.
            Glide.with(themeImage)
                    .load(themeLike.getPreviewUrl())
                    .placeholder(R.color.item_default_background)
                    .error(R.color.item_default_background)
                    .into(themeImage);
            vipImage.setVisibility(themeLike.isVip() ? View.VISIBLE : View.GONE);
            deleteButton.setVisibility(mShowDeleteView ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // One listener serves both buttons; the view id selects delete or preview handling,
            // and a preview click in delete mode does nothing.
            int id = v.getId();
            if (id == R.id.deleteBtn) {
                onDeleteClick(getAdapterPosition());
            } else if (id == R.id.themeIV) {
                if (mShowDeleteView) return;
                onItemClick(getAdapterPosition());
            }
        }
    }
}
