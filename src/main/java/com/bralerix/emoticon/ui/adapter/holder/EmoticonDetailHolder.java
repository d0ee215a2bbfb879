/*
 * Caches the single text view of an expandable-list child row, found once by id, so an adapter can
 * set the emoticon text on each bind without another lookup.
 */
package com.bralerix.emoticon.ui.adapter.holder;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

public class EmoticonDetailHolder extends AbstractExpandableItemViewHolder {

    public AppCompatTextView tvEmocticon;

    public EmoticonDetailHolder(View itemView) {
        super(itemView);
        tvEmocticon = itemView.findViewById(R.id.tv_emocticon);
    }
}
