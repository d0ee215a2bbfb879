/*
 * Holds a row inflated from item_theme_guess_like and binds nothing, so the adapter only ever
 * creates it through holder.
 */
package com.bralerix.ui.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

public class ThemeGuessLikeHolder extends RecyclerView.ViewHolder {

    private static final int LAYOUT = R.layout.item_theme_guess_like;

    public static ThemeGuessLikeHolder holder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        return new ThemeGuessLikeHolder(inflater.inflate(LAYOUT, parent, false));
    }

    public ThemeGuessLikeHolder(@NonNull View itemView) {
        super(itemView);
    }
}
