package com.chartboost.heliumsdk.impl

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Takes over the offsets of the positions it accepts in a two-column grid decoration. */
interface t14 {
    fun a(position: Int): Boolean

    fun b(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State)
}
