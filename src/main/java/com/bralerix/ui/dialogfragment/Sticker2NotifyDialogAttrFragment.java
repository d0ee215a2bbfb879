/*
 * Variant of the notify dialog that loads the icon as a Drawable from the view's own Context
 * resources instead of through setImageResource. It keeps the parent's auto-dismiss, layout and
 * 0-means-default rule, and SubmitClickListener uses it to show the outcome of a report.
 */
package com.bralerix.ui.dialogfragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alex.max.R;

public class Sticker2NotifyDialogAttrFragment extends Sticker2NofitifyDialogFragment {

    public static final String DIALOG_FRAGMENT = "notify_dialog_attr_fragment";

    @Override
    protected void setupViews(View view) {
        AppCompatImageView iconView = view.findViewById(R.id.icon);
        AppCompatTextView titleView = view.findViewById(R.id.title);
        if (mCustomIconRes == 0) {
            iconView.setImageDrawable(view.getContext().getResources()
                    .getDrawable(coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.drawable.sticker_2_shop_add_sucessful));
        } else {
            // A custom id that fails to resolve throws here and is caught, so the icon keeps
            // whatever the layout gave it and the title is still set.
            try {
                iconView.setImageDrawable(view.getContext().getResources().getDrawable(mCustomIconRes));
            } catch (Exception e) {
            }
        }

        titleView.setText(mRes.getString(mCustomStringRes == 0
                ? coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.string.sticker2_store_sticker_detail_report_result_successful
                : mCustomStringRes));
    }

    public static Sticker2NotifyDialogAttrFragment newInstance() {
        Sticker2NotifyDialogAttrFragment fragment = new Sticker2NotifyDialogAttrFragment();
        return fragment;
    }
}
