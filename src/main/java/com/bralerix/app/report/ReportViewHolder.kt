/*
 * Binds one ReportItem to a row, showing its text and selected state, and sends the item's text to
 * the caller's lambda when the row is tapped.
 */
package com.bralerix.app.report

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.synovik.inputmethod.databinding.ItemReportViewBinding

class ReportViewHolder(private val binding: ItemReportViewBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(first: ReportItem, second: (String) -> Unit) {
        binding.apply {
            ivSelect.isSelected = first.selected
            tvReport.text = first.text
            // The callback receives the text, not the position, so callers must find the item by
            // its text.
            binding.llReport.setOnClickListener {
                second(first.text)
            }
        }
    }

    companion object {
        fun create(from: ViewGroup): ReportViewHolder {
            return ReportViewHolder(ItemReportViewBinding.inflate(LayoutInflater.from(from.context), from, false))
        }
    }

}
