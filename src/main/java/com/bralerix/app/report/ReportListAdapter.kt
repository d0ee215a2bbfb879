/*
 * Lists report reasons as a single choice. Tapping a row marks every row whose text matches as
 * selected, clears the rest and redraws the whole list. getSelectItem returns the first selected
 * row with its index, or null when none is selected.
 */
package com.bralerix.app.report

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ReportListAdapter : RecyclerView.Adapter<ReportViewHolder>() {
    private val reportList = ArrayList<ReportItem>()

    fun setReportList(list: List<ReportItem>) {
        reportList.clear()
        reportList.addAll(list)
        notifyDataSetChanged()
    }

    fun getSelectItem(): Pair<Int, ReportItem>? {
        val index = reportList.indexOfFirst { it.selected }
        return if (index < 0) null else index to reportList[index]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ReportViewHolder.create(parent)

    override fun onBindViewHolder(holder: ReportViewHolder, position: Int) {
        holder.bind(reportList[position]) { text ->
            reportList.forEach { it.selected = it.text == text }
            notifyDataSetChanged()
        }
    }

    override fun getItemCount() = reportList.size
}
