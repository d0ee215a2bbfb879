package com.bralerix.app.main;

import android.app.Activity;

import androidx.lifecycle.ViewModel;

import com.chartboost.heliumsdk.impl.eb5;
import com.chartboost.heliumsdk.impl.ee0;
import com.chartboost.heliumsdk.impl.fe0;
import com.chartboost.heliumsdk.impl.j53;
import com.chartboost.heliumsdk.impl.jd0;
import com.chartboost.heliumsdk.impl.m3;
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
     * Asks for the same preparation on each slot below, in the listed order, passing this activity
     * with null and 2 as the remaining arguments. Every call runs one after another here, so
     * adding a slot means adding one more line.
     */
    public final void prepareLoadAd(Activity activity) {

        m3.f(eb5.b, activity, null, 2, null);

        m3.f(j53.b, activity, null, 2, null);

        m3.f(jd0.b, activity, null, 2, null);
        m3.f(zd0.b, activity, null, 2, null);
        m3.f(oe.b, activity, null, 2, null);
        m3.f(p03.b, activity, null, 2, null);
        m3.f(qy2.b, activity, null, 2, null);
        m3.f(my2.b, activity, null, 2, null);
        m3.f(oy2.b, activity, null, 2, null);
        m3.f(td0.b, activity, null, 2, null);
        m3.f(sd0.b, activity, null, 2, null);
        m3.f(fe0.b, activity, null, 2, null);
        m3.f(ee0.b, activity, null, 2, null);
    }

}
