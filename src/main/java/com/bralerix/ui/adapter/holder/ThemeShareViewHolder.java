/*
 * Holds a row inflated from item_theme_share and exposes its image view publicly, so the adapter
 * sets the image directly; this class does no binding of its own.
 */
package com.bralerix.ui.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

public class ThemeShareViewHolder extends RecyclerView.ViewHolder {
    public AppCompatImageView imageView;

    public static ThemeShareViewHolder create(LayoutInflater layoutInflater, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.item_theme_share, parent, false);
        ThemeShareViewHolder holder = new ThemeShareViewHolder(view);
        return holder;
    }

    public ThemeShareViewHolder(View itemView) {
        super(itemView);
        // imageView gets no image here, so until the adapter sets one it shows whatever the layout
        // defines.
        imageView = itemView.findViewById(R.id.iv);
    }

}
