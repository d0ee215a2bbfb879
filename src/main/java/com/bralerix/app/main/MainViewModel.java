package com.bralerix.app.main;

import android.app.Activity;

import androidx.lifecycle.ViewModel;

import com.chartboost.heliumsdk.impl.eb5;
import com.chartboost.heliumsdk.impl.ee0;
import com.chartboost.heliumsdk.impl.fe0;
import com.chartboost.heliumsdk.impl.j53;
import com.chartboost.heliumsdk.impl.jd0;
import com.chartboost.heliumsdk.impl.my2;
import com.chartboost.heliumsdk.impl.oe;
import com.chartboost.heliumsdk.impl.oy2;
import com.chartboost.heliumsdk.impl.p03;
import com.chartboost.heliumsdk.impl.qy2;
import com.chartboost.heliumsdk.impl.sd0;
import com.chartboost.heliumsdk.impl.td0;
import com.chartboost.heliumsdk.impl.zd0;

public final class MainViewModel extends ViewModel {

    /**
     * Asks for the same preparation on each slot below, in the listed order. Every call runs one
     * after another here, so adding a slot means adding one more line.
     */
    public final void prepareLoadAd(Activity activity) {

        eb5.b.f(activity);

        j53.b.f(activity);

        jd0.b.f(activity);
        zd0.b.f(activity);
        oe.b.f(activity);
        p03.b.f(activity);
        qy2.b.f(activity);
        my2.b.f(activity);
        oy2.b.f(activity);
        td0.b.f(activity);
        sd0.b.f(activity);
        fe0.b.f(activity);
        ee0.b.f(activity);
    }

}
