/*
 * Holds one wallpaper row's binding. bind toggles the delete icon and loads the element's image
 * URL into the preview with Glide, and getBinding lets the adapter attach the delete click
 * listener.
 */
package com.bralerix.app.main.mine.download.wallpaper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bralerix.app.data.model.wallpaper.WallContent;
import com.synovik.inputmethod.databinding.WallpaperListItemBinding;

public final class WallpaperViewHolder extends RecyclerView.ViewHolder {
    private final WallpaperListItemBinding binding;

    public WallpaperViewHolder(WallpaperListItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bind(WallContent item, boolean deleteMode) {
        // GONE rather than INVISIBLE, so the icon takes up no space outside delete mode.
        binding.imgDelete.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        Glide.with(binding.previewIV)
                .load(item.getImageUrl())
                .into(binding.previewIV);
    }

    public WallpaperListItemBinding getBinding() {
        return binding;
    }
}
