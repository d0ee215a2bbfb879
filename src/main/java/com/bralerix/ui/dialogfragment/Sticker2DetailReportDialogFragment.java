/*
 * Collects a free-text reason for reporting a sticker group and keeps the submit button enabled
 * only while that text is non-empty. setupViews finds the input and attaches a watcher that checks
 * again after each edit, and onResume checks once more for text already present. The submit button
 * hands this fragment to SubmitClickListener, which reads mGroup and mInput directly.
 */
package com.bralerix.ui.dialogfragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.bralerix.model.Sticker2;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

public class Sticker2DetailReportDialogFragment extends BasicDialogFragment {
    public static final String DIALOG_FRAGMENT = "sticker2_detail_report_dialog_fragment";

    /**
     * Package-private so SubmitClickListener can read the group and the typed reason; mGroup stays
     * null until setGroup is called, and submitting then does nothing.
     */
    AppCompatEditText mInput;
    Sticker2.StickerGroup mGroup;

    @Override
    public void onResume() {
        super.onResume();
        // Depends on setupViews having set mInput before the fragment resumes; empty or null text
        // leaves submit disabled.
        enablePositiveBtn(!TextUtils.isEmpty(mInput.getText()));
    }

    @Override
    protected void setupViews(View view) {
        mInput = view.findViewById(R.id.input);
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "x" enables submit, and deleting it back to empty disables it
                // again.
                enablePositiveBtn(!TextUtils.isEmpty(s));
            }
        });
    }

    public static Sticker2DetailReportDialogFragment newInstance() {
        Sticker2DetailReportDialogFragment fragment = new Sticker2DetailReportDialogFragment();
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dialogfg_sticker2_detail_report;
    }

    public void setGroup(Sticker2.StickerGroup group) {
        this.mGroup = group;
    }

    @Override
    protected AlertDialog.Builder setNegativeButton(AlertDialog.Builder builder) {
        return builder.setNegativeButton(mRes.getString(R.string.sticker2_store_cancel), new CancelClickListener());
    }

    @Override
    protected AlertDialog.Builder setPositiveButton(AlertDialog.Builder builder) {
        AlertDialog.Builder builder1 = builder.setPositiveButton(mRes.getString(R.string.sticker2_store_submit),
                new SubmitClickListener(this));
        return builder1;
    }
}
