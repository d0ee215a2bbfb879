/*
 * Handles the submit button of the report dialog. It records a report event with the group key and
 * the typed reason, shows a result notice chosen by rw0.C, then lets the base confirm handling
 * run.
 */
package com.bralerix.ui.dialogfragment;

import android.content.DialogInterface;

import com.chartboost.heliumsdk.impl.rw0;
import com.chartboost.heliumsdk.impl.ve5;
import com.bralerix.event.app.EventTracker;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

class SubmitClickListener extends BasicDialogFragment.ConfirmClickListener {

    final
    Sticker2DetailReportDialogFragment reportFragment;

    SubmitClickListener(Sticker2DetailReportDialogFragment fragment) {
        // ConfirmClickListener is an inner class of BasicDialogFragment, so this qualified super
        // call binds it to the report fragment as its enclosing instance.
        fragment.super();
        reportFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without a group nothing happens: no event, no notice, and the base onClick is skipped
        // too.
        if (reportFragment.mGroup == null) {
            return;
        }
        EventTracker.EventBuilder builder = EventTracker.newBuilder();
        builder.put("group_id", reportFragment.mGroup.key);
        builder.put("report_reason", reportFragment.mInput.getText().toString());
        EventTracker.reportEvent(reportFragment.mActivity, "sticker_store_sticker_detail",
                "click_report", "click", builder);
        boolean result = rw0.C(reportFragment.mActivity);

        Sticker2NofitifyDialogFragment resultFragment = Sticker2NotifyDialogAttrFragment.newInstance();

        // A true result gives the success icon and text; false gives the error icon with the
        // internet error text.
        resultFragment.setCustomIconRes(result ?
                R.drawable.sticker_2_shop_add_sucessful : R.drawable.sticker_2_shop_error);
        resultFragment.setmCustomStringRes(result ?
                R.string.sticker2_store_sticker_detail_report_result_successful
                : R.string.sticker2_store_internet_error);
        ve5.b(reportFragment.getFragmentManager(), resultFragment, "notify_dialog_fragment");
        super.onClick(dialog, which);
    }
}
