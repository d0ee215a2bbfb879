/*
 * Binds a sound item into a preview cell and picks the preview image by the sound's type. Type 4
 * uses the active theme's preview drawable, and type 5 loads sound.preview through Glide. Every
 * other type looks up a drawable by the name held in sound.icon. setPreview handles the image, and
 * bind then sets the selection and download overlays from the wrapped Sound.
 */
package com.quaberia.diy.theme.preview.optimize.vh

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chartboost.heliumsdk.impl.BaseTheme
import com.chartboost.heliumsdk.impl.ThemeManager
import com.kika.kikaguide.moduleBussiness.sound.model.Sound
import com.quaberia.diy.theme.res.sound.model.DiySoundItem
import com.synovik.inputmethod.databinding.ItemDiyPreviewSoundViewHolderBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class DiyPreviewSoundViewHolder(private val binding: ItemDiyPreviewSoundViewHolderBinding) :
    RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup
        ): DiyPreviewSoundViewHolder {
            val binding =
                ItemDiyPreviewSoundViewHolderBinding.inflate(inflater, parent, false)
            return DiyPreviewSoundViewHolder(binding)
        }
    }

    /**
     * getIdentifier looks up a resource by name at runtime, which lint flags as discouraged, and
     * this suppression covers that call.
     */
    @SuppressLint("DiscouragedApi")
    private fun setPreview(context: Context, sound: Sound) {
        // Cleared up front so that a Glide load from an earlier type 5 bind cannot replace the
        // image set by the type 4 or default branches.
        Glide.with(context).clear(binding.ivContent)
        when (sound.type) {
            // Type 4 shows the current theme's drawable, falling back to the launcher icon
            4 -> {
                // A null theme and a theme whose G() has no preview both fall back to the launcher
                // icon.
                val theme: BaseTheme? = ThemeManager.getInstance().activeTheme
                val drawable: Drawable? = theme?.previewDrawable
                if (drawable == null) {
                    binding.ivContent.setImageResource(R.mipmap.ic_launcher_keyboard)
                } else {
                    binding.ivContent.setImageDrawable(drawable)
                }
            }

            5 -> Glide.with(context).load(sound.preview)
                .placeholder(R.color.diy_item_res_place_holder)
                .error(R.color.diy_item_res_place_holder)
                .into(binding.ivContent)

            else -> {
                val resources = context.resources
                try {
                    // getIdentifier returns 0 when no drawable of that name exists in this
                    // package, so a null icon and an unknown name both end on sound_item_img. For
                    // example, an icon name with no matching drawable yields 0 and then the
                    // default.
                    var drawableId = if (sound.icon == null) 0
                    else resources.getIdentifier(sound.icon, "drawable", context.packageName)
                    if (drawableId == 0) drawableId = R.drawable.sound_item_img
                    binding.ivContent.setImageDrawable(ContextCompat.getDrawable(context, drawableId))
                } catch (e: Exception) {
                    e.printStackTrace()
                    binding.ivContent.setImageResource(R.drawable.sound_item_img)
                }
            }
        }
    }

    fun bind(sound: DiySoundItem) {
        // The parameter is shadowed by the inner Sound, so every flag below is read from it and
        // not from the DiySoundItem.
        val sound = sound.sound
        val context = binding.root.context
        setPreview(context, sound)
        binding.bgSelected.visibility = if (sound.isSelect) View.VISIBLE else View.GONE
        binding.ivSelected.visibility = if (sound.isSelect) View.VISIBLE else View.GONE
        binding.bgLoading.visibility = if (sound.isDownloading) View.VISIBLE else View.GONE
        binding.loadingBar.visibility = if (sound.isDownloading) View.VISIBLE else View.GONE
    }
}
