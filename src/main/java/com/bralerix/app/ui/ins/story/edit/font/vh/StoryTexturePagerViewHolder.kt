/*
 * Shows one texture page of the story font editor as a six-column grid of texture thumbnails with
 * an alpha slider, and both send their events to the same OnFontItemActionListener. bind builds a
 * new TextureListAdapter around the ej2 page item, whose c() list gives the count and the items,
 * and routes slider events through TextureAlphaListener. Tapping an unselected texture calls d on
 * the page item with its position, rebinds every row, then tells the listener. TextureViewHolder
 * shows each item's selecte flag and loads its url with Glide.
 */
package com.bralerix.app.ui.ins.story.edit.font.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chartboost.heliumsdk.impl.ej2
import com.chartboost.heliumsdk.impl.s04
import com.bralerix.app.ui.ins.story.edit.font.adapter.StoryFontTabPagerAdapter
import com.bralerix.app.ui.ins.story.edit.font.data.StoryTextureListItem
import com.synovik.inputmethod.databinding.ItemInsStoryFontTextureBinding
import com.synovik.inputmethod.databinding.ViewInsStoryFontTextureBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class StoryTexturePagerViewHolder(val binding: ViewInsStoryFontTextureBinding): RecyclerView.ViewHolder(binding.root) {

    /**
     * Each call replaces the layout manager and adapter, so a recycled holder never keeps the
     * previous page's grid.
     */
    fun bind(texturePageItem: ej2, onFontItemActionListener: StoryFontTabPagerAdapter.OnFontItemActionListener) {
        val textureListAdapter = TextureListAdapter(texturePageItem, onFontItemActionListener)
        // Six columns; setHasFixedSize tells the RecyclerView that item changes do not change its
        // own size.
        binding.rvTextureList.layoutManager = GridLayoutManager(binding.root.context, 6)
        binding.rvTextureList.adapter = textureListAdapter
        binding.rvTextureList.setHasFixedSize(true)
        binding.alphaSlideView.setOnAlphaChangedListener(TextureAlphaListener(onFontItemActionListener))
        // The slider is set only when b returns non-null; otherwise it keeps whatever value it
        // already had.
        texturePageItem.b()?.let {
            binding.alphaSlideView.setAlphaValue(it.toInt())
        }
    }

    companion object {
        fun create(parent: ViewGroup): StoryTexturePagerViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return StoryTexturePagerViewHolder(ViewInsStoryFontTextureBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * Forwards s04's two callbacks to the listener with the alpha unchanged: a goes to
     * onFontAlphaChange and b goes to onFontAlphaPicked.
     */
    private class TextureAlphaListener(private val listener: StoryFontTabPagerAdapter.OnFontItemActionListener): s04 {
        override fun a(alpha: Int) {
            listener.onFontAlphaChange(alpha)
        }

        override fun b(alpha: Int) {
            listener.onFontAlphaPicked(alpha)
        }
    }

    private class TextureListAdapter(private val pageItem: ej2, private val itemListener: StoryFontTabPagerAdapter.OnFontItemActionListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            // Reads c() on every call, so the count follows the page item's current list rather
            // than a saved size.
            return pageItem.c().size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // A position past the end of the list binds nothing, so the holder keeps whatever it
            // showed before.
            val textureItem = pageItem.c().getOrNull(position) ?: return
            (holder as? TextureViewHolder)?.run {
                bind(textureItem)
                // The click listener captures this bind's item and position, and each rebind
                // replaces it.
                binding.root.setOnClickListener {
                    onTextureClicked(textureItem, this@TextureListAdapter, position, it)
                }
            }
        }

        private fun onTextureClicked(
            textureItem: StoryTextureListItem,
            adapter: TextureListAdapter,
            ix: Int,
            view: View
        ) {
            // Tapping a texture that is already selected does nothing, so the listener is not told
            // twice about the same choice.
            if(!textureItem.selecte) {
                adapter.pageItem.d(ix)
                // Every row is rebound, not just ix, so each holder reads its selecte flag again
                // after d. The payload 0 asks for a partial rebind, but only the two-argument
                // onBindViewHolder is overridden, so every row binds in full.
                adapter.notifyItemRangeChanged(0, adapter.itemCount, 0)
                adapter.itemListener.onTextureSelected(ix, textureItem)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = ItemInsStoryFontTextureBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return TextureViewHolder(binding)
        }


    }

    private class TextureViewHolder(val binding: ItemInsStoryFontTextureBinding): RecyclerView.ViewHolder(binding.root) {

        fun bind(item: StoryTextureListItem) {
            // isSelected is set on every bind, so a recycled holder does not keep an old
            // highlight.
            binding.layoutTextureContainer.isSelected = item.selecte
            // With a null url no request is made and any earlier image is cleared.
            item?.url?.let {
                // The placeholder shows until the image arrives, and CenterCrop fills the
                // thumbnail bounds.
                Glide.with(binding.ivTexture)
                    .load(it)
                    .placeholder(R.drawable.ic_story_font_list_placeholder)
                    .apply(RequestOptions.bitmapTransform(CenterCrop()))
                    .into(binding.ivTexture)
            } ?: Glide.with(binding.ivTexture).clear(binding.ivTexture)
        }

    }
}
