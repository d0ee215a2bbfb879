/*
 * Gates the rate-us prompt and reports its tracking events under the "star_popup" name. Both show
 * methods run the same shouldShowRatePopup check; one opens an activity and the other a dialog
 * fragment. Each track method builds a TrackSpec and passes it, with an action name, to zs5.a_4.a.
 */
package com.bralerix.app.main.mine.rate;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.chartboost.heliumsdk.impl.r55;
import com.chartboost.heliumsdk.impl.to4;
import com.chartboost.heliumsdk.impl.zs5;
import com.bralerix.app.track.TrackSpec;

public final class RatePopupHelper {

    /**
     * The one shared instance; the private constructor keeps any other from being created.
     */
    public static final RatePopupHelper instance = new RatePopupHelper();

    private RatePopupHelper() {
    }

    private boolean isRatePopupShown(Context context) {
        return r55.b(context, "rate_popup")
                || r55.b(context, "rate_activity_show_count");
    }

    /**
     * True only when r55.b is false for both keys, the "scorepopup_config" value equals "1" and
     * r55.c is false for "rate_sp_key_shown". A null config value does not equal "1", so in that
     * case the prompt stays off.
     */
    private boolean shouldShowRatePopup(Context context) {
        if (isRatePopupShown(context)) {
            return false;
        }
        boolean enabledByConfig = Intrinsics.areEqual(to4.g().h("scorepopup_config"), "1");
        boolean shown = r55.c(context, "rate_sp_key_shown");

        return enabledByConfig && !shown;
    }

    public void trackShow() {
        TrackSpec spec = new TrackSpec();
        zs5.a_4.a("star_popup", "show", spec);
    }

    public void trackStep1Click(int cnt) {
        TrackSpec spec = new TrackSpec();
        spec.putExtra("cnt", String.valueOf(cnt));
        zs5.a_4.a("star_popup", "step1_click", spec);
    }

    public void trackStep2Click(int cnt, String comment) {
        TrackSpec spec = new TrackSpec();
        spec.putExtra("cnt", String.valueOf(cnt));
        // The count is always sent, but the comment is sent only when it is non-null and
        // non-empty.
        if (comment != null && comment.length() > 0) {
            spec.putExtra("comment", comment);
        }
        zs5.a_4.a("star_popup", "step2_click", spec);
    }

    public void showRateUsActivity(Context context) {
        if (shouldShowRatePopup(context)) {
            RateUsActivity.Companion.a(context);
        }
    }

    public void showRateUsDialog(FragmentActivity activity) {
        if (shouldShowRatePopup(activity)) {
            RateUsDialogFragment.Companion.a(activity);
        }
    }
}
