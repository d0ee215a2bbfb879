package com.bralerix.inputmethod.keyboard.ui

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.ui.adapter.EmojiRecycleAdapter
import com.chartboost.heliumsdk.impl.b81
import com.chartboost.heliumsdk.impl.kg5
import com.chartboost.heliumsdk.impl.l81
import com.chartboost.heliumsdk.impl.n81
import com.chartboost.heliumsdk.impl.rd1
import org.greenrobot.eventbus.EventBus

/**
 * The keyboard's emoji grid: recent emoji, then the groups. A tap types the emoji in its picked skin
 * tone and makes it recent; a long press on an emoji that takes a skin tone offers the tones.
 */
class EmojiGridPanel : EmojiRecycleAdapter.EmojiClickListener {
    val adapter = EmojiRecycleAdapter()
    private var tones: PopupWindow? = null

    fun createView(parent: ViewGroup): RecyclerView {
        val context = parent.context
        val side = context.resources.displayMetrics.widthPixels / COLUMNS
        adapter.setColumnNum(COLUMNS)
        adapter.setSide(side)
        adapter.setTabLabelColor(Color.BLACK)
        adapter.setListener(this)
        adapter.setList(l81.o().a(context))
        return RecyclerView(context).apply {
            layoutManager = GridLayoutManager(context, COLUMNS).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int) = this@EmojiGridPanel.adapter.getSpanSize(position)
                }
            }
            adapter = this@EmojiGridPanel.adapter
        }
    }

    override fun onItemClick(view: View, emoji: b81) {
        type((view as? TextView)?.text?.toString() ?: n81.x(emoji), view, emoji)
    }

    private fun type(text: String, view: View, emoji: b81) {
        EventBus.getDefault().post(rd1(rd1.b.KEYBOARD_CODE_TEXT, text))
        l81.o().p(view.context, n81.x(emoji))
    }

    override fun onItemLongClick(view: View, emoji: b81) {
        val context = view.context
        val base = n81.x(emoji)
        val row = LinearLayout(context).apply { setBackgroundColor(Color.WHITE) }
        (listOf(0) + SKIN_TONES).forEach { tone ->
            row.addView(TextView(context).apply {
                text = if (tone == 0) base else base + kg5.o(tone)
                textSize = 28f
                setPadding(16, 8, 16, 8)
                setOnClickListener {
                    l81.o().q(context, base, tone)
                    tones?.dismiss()
                    type(text.toString(), view, emoji)
                    adapter.notifyDataSetChanged()
                }
            })
        }
        tones?.dismiss()
        tones = PopupWindow(row, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            .apply { showAsDropDown(view) }
    }

    private companion object {
        const val COLUMNS = 7
        val SKIN_TONES = (0x1F3FB..0x1F3FF).toList()
    }
}
