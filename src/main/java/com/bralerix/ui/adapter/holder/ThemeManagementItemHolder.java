/*
 * Binds a BaseTheme into a LocalThemeView that is the item view itself, inside an expandable list.
 * The three-argument buildUi sets padding and content margins for the left or right column, then
 * calls the two-argument buildUi. That method binds the theme and installs a click handler. The
 * handler reads mOnItemEntryClickListener only at click time, so the listener can be set before or
 * after binding.
 */
package com.bralerix.ui.adapter.holder;

import android.view.View;
import android.widget.FrameLayout;

import com.chartboost.heliumsdk.impl.BaseTheme;
import com.chartboost.heliumsdk.impl.ke;
import com.chartboost.heliumsdk.impl.yt0;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.bralerix.widget.LocalThemeView;

public class ThemeManagementItemHolder extends AbstractExpandableItemViewHolder {

    protected OnItemEntryClickListener mOnItemEntryClickListener;

    /**
     * Computed from ke.b().a() rather than the item's context, and used by the three-argument
     * buildUi as the inner and outer content margins.
     */
    private int mMarginMax = yt0.a(ke.b().a(), 5f);
    private int mMarginMin = yt0.a(ke.b().a(), 3f);

    public LocalThemeView item;

    public ThemeManagementItemHolder(View itemView) {
        super(itemView);
        // The item view passed in must itself be a LocalThemeView, or this cast throws
        // ClassCastException.
        item = (LocalThemeView) itemView;
    }

    public void buildUi(final BaseTheme baseTheme, boolean enableEdit, int position) {
        // even positions are the left column, odd positions the right column
        if (position % 2 == 0) {
            // The outer edge gets padding from yt0.a with 12f, and the content's outer side gets
            // mMarginMax. For example, position 2 gets left padding, left margin mMarginMin and
            // right margin mMarginMax. Padding is set on every call, but layout params only when
            // they differ.
            item.setPadding(yt0.a(item.getContext(), 12f), 0, 0, 0);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) item.contentLayout.getLayoutParams();
            if (layoutParams.leftMargin != mMarginMin || layoutParams.rightMargin != mMarginMax) {
                layoutParams.leftMargin = mMarginMin;
                layoutParams.rightMargin = mMarginMax;
                item.contentLayout.setLayoutParams(layoutParams);
            }
        } else {
            item.setPadding(0, 0, yt0.a(item.getContext(), 12f), 0);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) item.contentLayout.getLayoutParams();
            if (layoutParams.leftMargin != mMarginMax || layoutParams.rightMargin != mMarginMin) {
                layoutParams.leftMargin = mMarginMax;
                layoutParams.rightMargin = mMarginMin;
                item.contentLayout.setLayoutParams(layoutParams);
            }
        }
        // Padding and margins are applied even when baseTheme is null; only the binding in the
        // next method is skipped.
        buildUi(baseTheme, enableEdit);
    }

    public void buildUi(final BaseTheme baseTheme, boolean enableEdit) {
        // A null theme returns before bindTheme and setOnClickListener, so the view keeps whatever
        // theme and handler it had before.
        if (baseTheme == null) {
            return;
        }
        item.bindTheme(baseTheme, enableEdit);
        // A new handler is created on each bind and captures this baseTheme, so a click always
        // reports the theme most recently bound with a non-null value.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemEntryClickListener != null) {
                    mOnItemEntryClickListener.onItemEntryClick(item, baseTheme);
                }
            }
        });
    }

    public void setOnItemEntryClickListener(OnItemEntryClickListener listener) {
        mOnItemEntryClickListener = listener;
    }

    public interface OnItemEntryClickListener {
        void onItemEntryClick(LocalThemeView view, BaseTheme baseTheme);
    }
}
