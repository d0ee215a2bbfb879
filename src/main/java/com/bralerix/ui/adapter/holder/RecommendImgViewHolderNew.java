/*
 * Holds the four views of a theme cell as public fields for an adapter to fill; nothing here binds
 * data or sets visibility. The private constructor makes holder the only way to build one. holder
 * inflates the cell against the parent without attaching it, as RecyclerView requires.
 */
package com.bralerix.ui.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** A theme cell of the keyboard's theme menu: preview, current mark, ad mark or an action icon. */
public class RecommendImgViewHolderNew extends RecyclerView.ViewHolder {
    public final ImageView preViewImg;
    public final ImageView actionIV;
    public final View adImg;
    public final View selected;

    public static RecommendImgViewHolderNew holder(LayoutInflater inflater, ViewGroup parent) {
        return new RecommendImgViewHolderNew(inflater.inflate(R.layout.item_recommend_img_new, parent, false));
    }

    private RecommendImgViewHolderNew(View itemView) {
        super(itemView);
        preViewImg = itemView.findViewById(R.id.preViewImg);
        actionIV = itemView.findViewById(R.id.actionIV);
        adImg = itemView.findViewById(R.id.adImg);
        selected = itemView.findViewById(R.id.selected);
    }
}
