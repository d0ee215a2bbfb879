package com.bralerix.recommend.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A placeholder row shown while a recommend list is still empty.
 */
class NothingHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
