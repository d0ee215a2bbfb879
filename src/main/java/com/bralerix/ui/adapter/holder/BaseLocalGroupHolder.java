/*
 * Holds the views of an expandable group row, looked up once by id in the constructor so adapters
 * and subclasses can reach them through public fields.
 */
package com.bralerix.ui.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.bralerix.widget.ExpandableItemIndicator;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

public class BaseLocalGroupHolder extends AbstractExpandableItemViewHolder {
    public View mViewDivider;
    public View mLlContainer;
    public LinearLayout mContainer;
    public ExpandableItemIndicator mIndicator;
    public AppCompatTextView mGroupName;
    public TextView mTvSync;
    public View mIvSync;

    public BaseLocalGroupHolder(View v) {
        // findViewById gives null for an id the layout lacks, and the casts throw if a view has
        // another type, so the layout must supply matching views.
        super(v);
        mContainer = (LinearLayout) v.findViewById(R.id.container);
        mGroupName = (AppCompatTextView) v.findViewById(R.id.text_title);
        mIndicator = (ExpandableItemIndicator) v.findViewById(R.id.indicator);
        mTvSync = (TextView) v.findViewById(R.id.tv_sync);
        mIvSync = v.findViewById(R.id.iv_sync);
        mViewDivider = v.findViewById(R.id.view_divider);
        mLlContainer = v.findViewById(R.id.ll_container);
    }
}
