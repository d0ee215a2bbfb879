/*
 * Picks which bottom setup layout, success-popup flag and ad strategy to use from the page style
 * config stored under "kb_activate_na_test". Every method looks the config up again, so a changed
 * config is seen on the next call, and in each case only a value of exactly 1 selects the
 * alternative.
 */
package com.bralerix.ui.dialog.setup.binding;

import android.app.Activity;

import com.chartboost.heliumsdk.impl.by2;
import com.chartboost.heliumsdk.impl.cy2;
import com.chartboost.heliumsdk.impl.k71;
import kotlin.jvm.internal.Intrinsics;
import com.bralerix.app.consts.PageStyleConfig;

public final class BottomSetUpStyleManager {

    public static final BottomSetUpStyleManager INSTANCE = new BottomSetUpStyleManager();

    private BottomSetUpStyleManager() {
    }

    public final BottomSetUpViewBinding createViewBinding(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Only a page style of 1 selects Style2; 0 or any other value falls back to Style1.
        boolean isStyle2 = PageStyleConfig.Companion.findConfig("kb_activate_na_test").getPageStyle() == 1;
        return isStyle2 ? createStyle2Binding(activity) : createStyle1Binding(activity);
    }

    private final BottomSetUpViewBinding createStyle1Binding(Activity activity) {
        return new BottomSetUpViewBinding.Style1ViewBinding(activity);
    }

    private final BottomSetUpViewBinding createStyle2Binding(Activity activity) {
        return new BottomSetUpViewBinding.Style2ViewBinding(activity);
    }

    public final boolean isSuccessPopupEnabled() {
        return PageStyleConfig.Companion.findConfig("kb_activate_na_test").getSuccessPopup() == 1;
    }

    public final k71 getAdStrategy() {
        boolean isAltAdStyle = PageStyleConfig.Companion.findConfig("kb_activate_na_test").getAdStyle() == 1;
        // An adStyle of 1 returns cy2.b; any other value returns by2.b.
        return isAltAdStyle ? cy2.b : by2.b;
    }
}
