/*
 * Loads interstitial ads through AdLoaderBase and accepts only placements whose isInterstitial
 * flag is set.
 */
package com.chartboost.heliumsdk.impl

import android.content.Context
import com.vungle.ads.internal.model.Placement

class InterstitialAdLoader(context: Context)
  : AdLoaderBase(context) {
  override fun isValidAdTypeForPlacement(placement: Placement): Boolean {
    return placement.isInterstitial
  }
}
