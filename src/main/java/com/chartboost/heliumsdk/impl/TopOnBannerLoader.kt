/*
 * Loads a banner through the AnyThink ATBannerView and reports the outcome to the AdLoader base.
 * load builds a view as wide as the screen, keeps it in bannerView and starts the request. The
 * inner listener turns a load into notifySuccess with that view and a failure into notifyFailed.
 * Each show or auto-refresh becomes an impression report. Clicks, closes and refresh failures are
 * only logged.
 */
package com.chartboost.heliumsdk.impl

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.anythink.banner.api.ATBannerListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.kk.adpack.config.AdUnit

internal class TopOnBannerLoader(
    oid: String,
    adUnit: AdUnit,
    adUnitListener: AdUnitListener
) : AdLoader(oid, adUnit, adUnitListener) {

    companion object

    /**
     * Built once per loader and attached to every view that load creates.
     */
    private val bannerListener: ATBannerListener = TopOnBannerListener(oid, adUnit)

    /**
     * Replaced on each load. onBannerLoaded wraps whichever view is current, so a second load
     * before the first finishes reports the newer view.
     */
    private var bannerView: ATBannerView? = null

    override fun load(activity: Activity) {
        super.load(activity)
        val view = ATBannerView(activity)
        bannerView = view
        view.apply {
            setPlacementId(this@TopOnBannerLoader.placementId)
            setScenario(this@TopOnBannerLoader.scenario)
            visibility = View.VISIBLE
            val width = activity.resources.displayMetrics.widthPixels
            // Height keeps a 6.4:1 aspect ratio; for example, 1080 px wide gives 168 px.
            val height = (width / 6.4f).toInt()
            layoutParams = FrameLayout.LayoutParams(width, height)
            // The same pixel size is also passed to the ad library as local extras.
            setLocalExtra(hashMapOf<String, Any>().apply {
                put("key_width", width)
                put("key_height", height)
            })
            setBannerAdListener(bannerListener)
            loadAd()
        }
    }

    private fun reportImpression(oid: String, info: ATAdInfo?) {
        ImpressionReporter.instance.report(oid, info)
    }

    private inner class TopOnBannerListener(
        private val oid: String,
        private val adUnit: AdUnit
    ) : ATBannerListener {

        override fun onBannerLoaded() {
            Logger.instance.log {
                "TopOnBannerLoader: onBannerLoaded() "
            }
            bannerView?.let {
                notifySuccess(BannerAdData(it, oid, adUnit))
            }
        }

        override fun onBannerFailed(error: AdError?) {
            Logger.instance.log {
                "TopOnBannerLoader: onBannerFailed() error = ${error?.printStackTrace()}"
            }
            // A null error yields an empty message.
            notifyFailed(error?.platformMSG.orEmpty())
        }

        override fun onBannerClicked(atAdInfo: ATAdInfo?) {
            Logger.instance.log {
                "TopOnBannerLoader: onBannerClicked() "
            }
        }

        override fun onBannerShow(atAdInfo: ATAdInfo?) {
            Logger.instance.log {
                "TopOnBannerLoader: onBannerShow() "
            }
            reportImpression(oid, atAdInfo)
        }

        override fun onBannerClose(atAdInfo: ATAdInfo?) {
            Logger.instance.log {
                "TopOnBannerLoader: onBannerClose() info = $atAdInfo"
            }
        }

        /**
         * Auto-refreshes count as impressions, just like the first show.
         */
        override fun onBannerAutoRefreshed(atAdInfo: ATAdInfo?) {
            Logger.instance.log {
                "TopOnBannerLoader: onBannerAutoRefreshed() info = $atAdInfo"
            }
            reportImpression(oid, atAdInfo)
        }

        override fun onBannerAutoRefreshFail(error: AdError?) {
            Logger.instance.log {
                "TopOnBannerLoader: onBannerAutoRefreshFail() error = ${error?.printStackTrace()}"
            }
        }
    }
}
