/*
 * Holds the try-out chat's messages in arrival order and picks a row layout by message class.
 * submitChatMsg appends and animates one insertion, and refreshStatus rebinds every row.
 * getItemViewType, onCreateViewHolder and onBindViewHolder share one mapping from message class to
 * holder, and the casts in onBindViewHolder rely on it.
 */
package com.bralerix.themetry.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.themetry.ui.vh.ChatCoolFontRecommendViewHolder
import com.bralerix.themetry.ui.vh.ChatDiyCoolFontViewHolder
import com.bralerix.themetry.ui.vh.ChatDiyFontViewHolder
import com.bralerix.themetry.ui.vh.ChatGreetingViewHolder
import com.bralerix.themetry.ui.vh.ChatInputMsgViewHolder
import com.chartboost.heliumsdk.impl.i10
import com.chartboost.heliumsdk.impl.j10
import com.chartboost.heliumsdk.impl.k10
import com.chartboost.heliumsdk.impl.l10
import com.chartboost.heliumsdk.impl.l24
import com.chartboost.heliumsdk.impl.o10

class TryoutChatListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val messages = mutableListOf<o10>()
    /**
     * Read only when a DIY cool-font holder is created, so set it before that row first appears;
     * holders made earlier keep null.
     */
    private var stateListener: l24? = null

    fun setStateListener(listener: l24) {
        stateListener = listener
    }

    fun submitChatMsg(msg: o10) {
        messages.add(msg)
        // The new message is always last, so its index is size - 1.
        notifyItemInserted(messages.size - 1)
    }

    /** Lock and applied states may have changed while the screen was away. */
    fun refreshStatus() {
        notifyItemRangeChanged(0, messages.size)
    }

    override fun getItemCount() = messages.size

    /**
     * Messages of any other class fall back to the input row, whose holder takes the message
     * uncast.
     */
    override fun getItemViewType(position: Int) = when (messages[position]) {
        is l10 -> TYPE_GREETING
        is i10 -> TYPE_COOL_FONT
        is j10 -> TYPE_DIY_COOL_FONT
        is k10 -> TYPE_DIY_FONT
        else -> TYPE_INPUT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            TYPE_GREETING -> ChatGreetingViewHolder.create(parent)
            TYPE_COOL_FONT -> ChatCoolFontRecommendViewHolder.create(parent)
            TYPE_DIY_COOL_FONT -> ChatDiyCoolFontViewHolder.create(parent, stateListener)
            TYPE_DIY_FONT -> ChatDiyFontViewHolder.create(parent)
            else -> ChatInputMsgViewHolder.create(parent)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val msg = messages[position]
        // Binding goes by holder class; a holder paired with another message class would throw
        // ClassCastException.
        when (holder) {
            is ChatGreetingViewHolder -> holder.bind(msg as l10)
            is ChatCoolFontRecommendViewHolder -> holder.bind(msg as i10)
            is ChatDiyCoolFontViewHolder -> holder.bind(msg as j10)
            is ChatDiyFontViewHolder -> holder.bind(msg as k10)
            is ChatInputMsgViewHolder -> holder.bind(msg)
        }
    }

    private companion object {
        const val TYPE_GREETING = 0
        const val TYPE_INPUT = 1
        const val TYPE_COOL_FONT = 2
        const val TYPE_DIY_COOL_FONT = 3
        const val TYPE_DIY_FONT = 4
    }
}
