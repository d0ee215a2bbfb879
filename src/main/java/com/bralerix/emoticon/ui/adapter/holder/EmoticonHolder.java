/*
 * Holds the views of an expandable-list group row, each found once by id when the row is created,
 * so an adapter can bind the title, icon, add label and delete image directly through these public
 * fields.
 */
package com.bralerix.emoticon.ui.adapter.holder;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

public class EmoticonHolder extends AbstractExpandableItemViewHolder {

    public AppCompatTextView title;
    public AppCompatImageView icon;
    public AppCompatTextView add;
    public AppCompatImageView ivDel;

    public EmoticonHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
        icon = itemView.findViewById(R.id.icon);
        add = itemView.findViewById(R.id.add);
        ivDel = itemView.findViewById(coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.id.iv_del);
    }
}
