/*
 * Shows one progress icon for each resource in the batch unlock sheet. Positions below doneCount
 * get the done drawable and the rest get the progress drawable. setDoneCount receives the running
 * unlocked count and rebinds only the leading items.
 */
package com.bralerix.app.main.keyboard.unlock

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.synovik.inputmethod.databinding.BatchUnlockProgressItemBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class BatchUnlockProgressAdapter(private val maxCount: Int)
    : RecyclerView.Adapter<BatchUnlockProgressAdapter.ViewHolder>() {
    private var doneCount = 0

    fun setDoneCount(count: Int) {
        // Zero or negative counts are ignored; with count 2, positions 0 and 1 are rebound as
        // done.
        if (count > 0) {
            doneCount = count
            notifyItemRangeChanged(0, count)
        }
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position < doneCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.create(parent)
    }

    override fun getItemCount() = maxCount

    class ViewHolder(
        private val binding: BatchUnlockProgressItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(isDone: Boolean) {
            // The item root is passed to Glide's into, so the layout's root must be an ImageView.
            Glide.with(binding.root)
                .load(if (isDone) R.drawable.batch_unlock_done else R.drawable.batch_unlock_progress)
                .into(binding.root)
        }
        companion object ViewHolderFactory {
            fun create(parent: ViewGroup) = ViewHolder(
                BatchUnlockProgressItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        }
    }
}
