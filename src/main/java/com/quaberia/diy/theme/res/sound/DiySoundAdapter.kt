package com.quaberia.diy.theme.res.sound

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quaberia.diy.theme.preview.optimize.vh.DiyPreviewSoundViewHolder
import com.quaberia.diy.theme.res.sound.model.DiySoundItem

/** The sound tab's grid; selection and download state live on each item's Sound. */
class DiySoundAdapter(context: Context) : RecyclerView.Adapter<DiyPreviewSoundViewHolder>() {
    private val inflater = LayoutInflater.from(context)
    private val items = mutableListOf<DiySoundItem>()
    var onItemClick: ((DiySoundItem) -> Unit)? = null

    val list: List<DiySoundItem>
        get() = items

    @SuppressLint("NotifyDataSetChanged")
    fun setList(list: List<DiySoundItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /** The sound of that name alone is selected, and no sound shows a download. */
    @SuppressLint("NotifyDataSetChanged")
    fun selectItem(name: String) {
        items.forEach {
            it.sound.isSelect = it.sound.name == name
            it.sound.isDownloading = false
        }
        notifyDataSetChanged()
    }

    /** Only [item] shows its download; the sound picked before stays selected meanwhile. */
    @SuppressLint("NotifyDataSetChanged")
    fun showDownloadLoading(item: DiySoundItem) {
        items.forEach { it.sound.isDownloading = it === item }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun closeAllLoadingItem() {
        items.forEach { it.sound.isDownloading = false }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DiyPreviewSoundViewHolder.create(inflater, parent)

    override fun onBindViewHolder(holder: DiyPreviewSoundViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        holder.itemView.setOnClickListener { onItemClick?.invoke(item) }
    }

    override fun getItemCount() = items.size
}
