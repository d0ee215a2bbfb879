// Stand-in for TopOn's rewarded video: loads at once and shows a plain placeholder dialog;
// closing the placeholder grants the reward and then reports the close.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import com.anythink.core.api.ATAdInfo;

public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        // Marks the ad ready and reports it loaded without any request, so onRewardedVideoAdFailed
        // never fires here; TopOn's load fetches an ad and can fail.
        ready = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, String scenarioId) {
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        Dialog dialog = new Dialog(activity);
        TextView label = new TextView(activity);
        label.setText("Rewarded ad: close to collect the reward");
        label.setPadding(48, 48, 48, 48);
        dialog.setContentView(label);
        dialog.setOnDismissListener(d -> {
            if (listener == null) return;
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onReward(info);
            listener.onRewardedVideoAdClosed(info);
        });
        dialog.show();
        if (listener != null) listener.onRewardedVideoAdPlayStart(info);
    }
}
