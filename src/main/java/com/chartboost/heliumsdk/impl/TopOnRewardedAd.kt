package com.chartboost.heliumsdk.impl

import android.app.Activity
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.kk.adpack.config.AdUnit

class TopOnRewardedAd(private val rewardedAd: ATRewardVideoAd, oid: String, adUnit: AdUnit) :
    BaseRewardedAd(rewardedAd, oid, adUnit) {

    /**
     * Attaching the listener on every show replaces any earlier one, so events reach this call's
     * callback.
     */
    override fun show(activity: Activity, callback: RewardedAdCallback) {
        rewardedAd.setAdListener(RewardVideoListener(callback, this))
        val placementId = adUnit.value
        val scenarioId = adUnit.scenarioId
        Logger.log { "TopOn-RewardedVideoAd: show() placementId: $placementId , scenarioId: $scenarioId" }

        //Called before the ad is shown.
        ATRewardVideoAd.entryAdScenario(placementId, scenarioId)
        // If the ad is not ready, nothing is shown and the callback receives no event.
        if (rewardedAd.isAdReady) {
            rewardedAd.show(activity, scenarioId)
        }
    }

    /**
     * Holds the wrapper rather than the raw ad so show tracking can use its oid.
     */
    private class RewardVideoListener(
        private val callback: RewardedAdCallback,
        private val rewardedAd: TopOnRewardedAd
    ) : ATRewardVideoListener {
        //Callback triggered upon clicking the ad.
        override fun onRewardedVideoAdPlayClicked(info: ATAdInfo?) {
            Logger.log { "TopOn-RewardedVideoAd: onRewardedVideoAdPlayClicked() $info" }
        }

        //The onRewardedVideoAdClosed event fires when an ad is closed.
        override fun onRewardedVideoAdClosed(info: ATAdInfo?) {
            Logger.log { "TopOn-RewardedVideoAd: onRewardedVideoAdClosed() $info" }
            // Close is forwarded whether or not a reward was granted.
            callback.onAdClosed()
        }

        //The onRewardedVideoAdFailed event fires when the ad fails to load.
        override fun onRewardedVideoAdFailed(error: AdError?) {
            Logger.log { "TopOn-RewardedVideoAd: onRewardedVideoAdFailed() ${error?.printStackTrace()}" }
        }

        //The onRewardedVideoAdLoaded event fires when an ad is loaded.
        override fun onRewardedVideoAdLoaded() {
            Logger.log { "TopOn-RewardedVideoAd: onRewardedVideoAdLoaded() " }
        }

        //The onRewardedVideoAdPlayEnd event fires when a video ad finishes playing.
        override fun onRewardedVideoAdPlayEnd(info: ATAdInfo?) {
            Logger.log { "TopOn-RewardedVideoAd: onRewardedVideoAdPlayEnd() $info" }
        }

        //The onRewardedVideoAdPlayFailed event fires if an ad fails to display.
        override fun onRewardedVideoAdPlayFailed(error: AdError?, info: ATAdInfo?) {
            Logger.log { "TopOn-RewardedVideoAd: onRewardedVideoAdPlayFailed() ${error?.printStackTrace()} , info = $info" }
            // A null error or missing platform message is reported as an empty string.
            callback.onAdFailedToShow(error?.platformMSG ?: "")
        }

        //The onRewardedVideoAdPlayStart event fires when a video ad starts playing.
        override fun onRewardedVideoAdPlayStart(info: ATAdInfo?) {
            Logger.log { "TopOn-RewardedVideoAd: onRewardedVideoAdPlayStart() $info" }
            // The show is reported and tracked at playback start, not when show is called.
            callback.onAdShowed()
            AdTracker.trackAdShow(rewardedAd.oid, info)
        }

        //The onReward event fires when the reward is granted.
        override fun onReward(info: ATAdInfo?) {
            Logger.log { "TopOn-RewardedVideoAd: onReward() $info" }
            // The reward comes as its own event, separate from close.
            callback.onReward()
        }
    }

    companion object

}
