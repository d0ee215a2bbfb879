/*
 * Shows a RecyclerView row for a theme pack ad. create inflates ItemThemePackAdBinding, and bind
 * calls the given binder with the ad container, or hides the container when no binder is given.
 */
package com.bralerix.app.main.theme

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chartboost.heliumsdk.impl.j71
import com.synovik.inputmethod.databinding.ItemThemePackAdBinding

class ThemePackNativeAdViewHolder(private val binding: ItemThemePackAdBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(binder: j71?) {
        binder?.f(binding.cardAdContainer)
        // Visibility is set again on every bind because rows are reused, so a row bound with null
        // must hide an ad left over from earlier.
        binding.cardAdContainer.visibility = if (binder != null) View.VISIBLE else View.GONE
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): ThemePackNativeAdViewHolder {
            // The parent is not attached here, because RecyclerView adds the row itself.
            val binding = ItemThemePackAdBinding.inflate(inflater, parent, false)
            return ThemePackNativeAdViewHolder(binding)
        }

        fun create(parent: ViewGroup): ThemePackNativeAdViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return create(inflater, parent)
        }
    }
}
