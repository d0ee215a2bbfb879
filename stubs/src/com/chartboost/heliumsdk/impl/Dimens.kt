// Stand-in for the maker's widget library (com.kk.widget, not served by any registry): dp to px.
package com.chartboost.heliumsdk.impl

import android.content.res.Resources

object Dimens {
    fun dp(value: Int): Int = (value * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
