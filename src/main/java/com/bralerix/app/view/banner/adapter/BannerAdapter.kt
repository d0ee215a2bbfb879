package com.bralerix.app.view.banner.adapter

import androidx.recyclerview.widget.RecyclerView

/** Adapter of a BannerView: adds two wrap pages around the real pages while looping. */
abstract class BannerAdapter<T, VH : RecyclerView.ViewHolder>(protected val datas: List<T>) :
    RecyclerView.Adapter<VH>() {
    private var increaseCount = 2

    val realCount: Int
        get() = datas.size

    fun setInCreaseCount(count: Int) {
        increaseCount = count
    }

    override fun getItemCount(): Int = if (realCount > 1) realCount + increaseCount else realCount
}
