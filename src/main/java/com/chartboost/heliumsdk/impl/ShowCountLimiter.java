/*
 * Limits how often something is shown by keeping a counter in preferences under prefKey. canShow
 * is true only while the stored count is 0, recordShow advances the count, and reset removes the
 * key so the default 0 applies again. Starting fresh, showing is allowed once per three recordShow
 * calls.
 */
package com.chartboost.heliumsdk.impl;

import android.content.Context;

public class ShowCountLimiter extends PrefsBase {
    private String prefKey;

    public ShowCountLimiter(Context context) {
        super(context);
        this.prefKey = "appear_once two_times";
    }

    // Cycles the counter 0 -> 1 -> 2 -> 0; -1 is reset to 0.
    @Override
    public void recordShow() {
        // Stored values above 2 keep increasing, so canShow stays false until reset.
        int count = PrefsUtil.getInt(this.context, this.prefKey, 0);
        if (count != -1 && count != 2) {
            count++;
        } else {
            count = 0;
        }
        PrefsUtil.putInt(this.context, this.prefKey, count);
    }

    @Override
    public boolean canShow() {
        return PrefsUtil.getInt(this.context, this.prefKey, 0) == 0;
    }

    @Override
    public void reset() {
        PrefsUtil.remove(this.context, this.prefKey);
    }
}
