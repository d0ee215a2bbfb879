// Stand-in for the Vungle SDK's internal ad-loader base (the first commit's InterstitialAdLoader
// extends it): a loader accepts only the placements its subclass says it can fill.
package com.chartboost.heliumsdk.impl

import android.content.Context
import com.vungle.ads.internal.model.Placement

abstract class AdLoaderBase(protected val context: Context) {
    abstract fun isValidAdTypeForPlacement(placement: Placement): Boolean
}
