/*
 * Shows a short notice with an icon and a title that closes by itself after the timeout from
 * getAutoDismissTimeout. Callers may set custom drawable and string ids before the view is set up.
 * A value of 0 means unset, and setupViews then uses the default success drawable and success
 * string.
 */
package com.bralerix.ui.dialogfragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alex.max.R;

public class Sticker2NofitifyDialogFragment extends BasicDialogFragment {

    public static final String DIALOG_FRAGMENT = "notify_dialog_fragment";

    @Override
    protected void setupViews(View view) {
        AppCompatImageView iconView = view.findViewById(R.id.icon);
        AppCompatTextView titleView = view.findViewById(R.id.title);
        // 0 is never a valid Android resource id, so it serves as the unset marker; for example,
        // setCustomIconRes(0) keeps the default icon.
        iconView.setImageResource(mCustomIconRes == 0
                ? coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.drawable.sticker_2_shop_add_sucessful
                : mCustomIconRes);
        titleView.setText(mRes.getString(mCustomStringRes == 0
                ? coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.string.sticker2_store_sticker_detail_report_result_successful
                : mCustomStringRes));
    }

    /**
     * Protected so the Attr subclass applies the same defaults; they are read only in setupViews,
     * so setters called after that have no visible effect.
     */
    protected int mCustomIconRes = 0;
    protected int mCustomStringRes = 0;

    public static Sticker2NofitifyDialogFragment newInstance() {
        Sticker2NofitifyDialogFragment fragment = new Sticker2NofitifyDialogFragment();
        return fragment;
    }

    @Override
    public boolean autoDismiss() {
        return true;
    }

    @Override
    public int getAutoDismissTimeout() {
        return 2000;
    }

    @Override
    public int getLayoutResource() {
        return coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.layout.dialogfg_sticker2_detail_report_result;
    }

    public void setCustomIconRes(int customIconRes) {
        this.mCustomIconRes = customIconRes;
    }

    public void setmCustomStringRes(int mCustomStringRes) {
        this.mCustomStringRes = mCustomStringRes;
    }
}
