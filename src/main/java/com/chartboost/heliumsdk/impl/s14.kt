package com.chartboost.heliumsdk.impl

import android.view.View

/** Clicks on a list row: its action button or the row itself. */
interface s14 {
    fun onActionClick(view: View, position: Int)

    fun onViewClick(view: View, position: Int)
}
