/*
 * Shows one action button whose label follows the status read from the bound data, and reports
 * that status to the shared listener when the row or the button is tapped.
 */
package com.bralerix.coolfont.preview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chartboost.heliumsdk.impl.b24
import com.chartboost.heliumsdk.impl.le0
import com.chartboost.heliumsdk.impl.re0
import com.synovik.inputmethod.databinding.ItemCoolFontActionBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class CoolFontActionViewHolder(
    private val binding: ItemCoolFontActionBinding,
    private val onItemClickListener: b24?
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(
            inflater: LayoutInflater, parent: ViewGroup,
            onItemClickListener: b24?
        ): CoolFontActionViewHolder {
            val binding = ItemCoolFontActionBinding.inflate(inflater, parent, false)
            return CoolFontActionViewHolder(binding, onItemClickListener)
        }
    }

    fun bind(data: le0?) {
        // With null data, the status falls back to ADD, so the button reads download.
        val status = data?.b() ?: re0.ADD
        val context = binding.root.context
        val actionTitle = when (status) {
            re0.LOCKED -> context.getText(R.string.unlock)
            re0.ADD -> context.getText(R.string.download)
            re0.DOWNLOADING -> context.getText(R.string.downloading_text)
            else -> context.getText(R.string.action_apply_title)
        }
        binding.btnAction.text = actionTitle
        // Both the row and the button send the status captured at bind time, so a later status
        // change only reaches clicks after the holder is bound again.
        binding.root.setOnClickListener { onItemClickListener?.b(status) }
        binding.btnAction.setOnClickListener { onItemClickListener?.b(status) }
    }
}
