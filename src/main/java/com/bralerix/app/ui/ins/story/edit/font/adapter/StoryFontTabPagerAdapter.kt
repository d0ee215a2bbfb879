/*
 * Turns the view model's page list into pager pages. A ti2 page gets a style view with the input
 * text and a horizontal font row. Every other page goes to StoryTexturePagerViewHolder together
 * with the listener. The one OnFontEditListener handles the font-row and input clicks here and is
 * handed on to the texture holder. Input state changes reach the style page through updateInput,
 * which mutates the stored ti2 and redraws only that page, so callers must have set the pages
 * first.
 */
package com.bralerix.app.ui.ins.story.edit.font.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.ui.ins.story.edit.font.data.StoryTextureListItem
import com.bralerix.app.ui.ins.story.edit.font.vh.StoryTexturePagerViewHolder
import com.chartboost.heliumsdk.impl.ej2
import com.chartboost.heliumsdk.impl.jf5
import com.chartboost.heliumsdk.impl.lf5
import com.chartboost.heliumsdk.impl.ti2
import com.synovik.inputmethod.databinding.ItemInsStoryFontStyleBinding
import com.synovik.inputmethod.databinding.ViewInsStoryFontStyleBinding

/** The story font panel's pages: the style page (ti2) and the texture page (ej2). */
class StoryFontTabPagerAdapter(private val listener: OnFontEditListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Alpha and texture callbacks; OnFontEditListener extends it with the font and input callbacks
     * fired from this adapter.
     */
    interface OnFontItemActionListener {
        fun onFontAlphaChange(alpha: Int)

        fun onFontAlphaPicked(alpha: Int)

        fun onTextureSelected(index: Int, item: StoryTextureListItem)
    }

    interface OnFontEditListener : OnFontItemActionListener {
        fun onFontSelected(index: Int, item: lf5)

        fun onInputEditClick()

        fun onInputFinishClick()
    }

    /**
     * Held as Any because the list mixes ti2 and ej2 pages; list order decides page position.
     */
    private val pages = mutableListOf<Any>()

    fun setPagerItems(items: List<Any>) {
        pages.clear()
        pages.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Start and finish take the same path, and both do nothing until a ti2 page is present.
     */
    fun setStartInput(state: jf5) = updateInput(state)

    fun setFinishInput(state: jf5) = updateInput(state)

    private fun updateInput(state: jf5) {
        val index = pages.indexOfFirst { it is ti2 }
        if (index < 0) return
        (pages[index] as ti2).setInputState(state)
        notifyItemChanged(index)
    }

    override fun getItemCount(): Int = pages.size

    /**
     * Anything that is not a ti2 gets the texture type, so onBindViewHolder leaves a page of any
     * type other than ti2 or ej2 unbound.
     */
    override fun getItemViewType(position: Int): Int = if (pages[position] is ti2) TYPE_STYLE else TYPE_TEXTURE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_STYLE) {
            StyleViewHolder(ViewInsStoryFontStyleBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        } else {
            StoryTexturePagerViewHolder.create(parent)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val page = pages[position]) {
            is ti2 -> (holder as StyleViewHolder).bind(page)
            is ej2 -> (holder as StoryTexturePagerViewHolder).bind(page, listener)
        }
    }

    private inner class StyleViewHolder(val binding: ViewInsStoryFontStyleBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(page: ti2) {
            // Both lookups are null-safe: with no input state the text is cleared, and with no
            // picked font the TextView falls back to its default typeface.
            binding.tvInput.text = page.c()?.b()
            binding.tvInput.typeface = page.d()?.e()
            binding.tvInput.setOnClickListener { listener.onInputEditClick() }
            binding.ivInputDone.setOnClickListener { listener.onInputFinishClick() }
            binding.rvFontList.layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
            // A fresh FontListAdapter per bind reads selection straight from the page, so the
            // selected font survives rebinding through the ti2 object rather than the adapter.
            binding.rvFontList.adapter = FontListAdapter(page)
        }
    }

    private inner class FontListAdapter(private val page: ti2) : RecyclerView.Adapter<FontViewHolder>() {
        override fun getItemCount(): Int = page.fonts.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            FontViewHolder(ItemInsStoryFontStyleBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: FontViewHolder, position: Int) {
            val font = page.fonts[position]
            holder.binding.tvFont.text = font.title
            holder.binding.tvFont.typeface = font.e()
            holder.binding.tvFont.isSelected = font.selected
            holder.binding.tvFont.setOnClickListener {
                // Tapping the already-selected font does nothing. Otherwise every row is redrawn,
                // because the old selection's row changes too. The position reported is the one
                // captured at bind time.
                if (!font.selected) {
                    page.select(font)
                    notifyItemRangeChanged(0, itemCount)
                    listener.onFontSelected(position, font)
                }
            }
        }
    }

    private class FontViewHolder(val binding: ItemInsStoryFontStyleBinding) : RecyclerView.ViewHolder(binding.root)

    private companion object {
        const val TYPE_STYLE = 0
        const val TYPE_TEXTURE = 1
    }
}
