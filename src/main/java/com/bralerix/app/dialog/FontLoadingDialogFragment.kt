/*
 * Shows a small, centred loading dialog whose label can be changed through the fragment arguments.
 * Callers chain setContent on the companion and then call build(), which moves the shared Bundle
 * into the new fragment's arguments. onCreateDialog makes the window a dimmed square that outside
 * touches can't dismiss. onViewCreated then copies the text, color and size from the arguments
 * onto tvLoading.
 */
package com.bralerix.app.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.ContextCompat
import base.BindingDialogFragment
import com.synovik.inputmethod.databinding.DialogFontSaveLoadingBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class FontLoadingDialogFragment : BindingDialogFragment<DialogFontSaveLoadingBinding>() {

    /**
     * 视图初始化
     */
    private fun initLoading() {
        // Without arguments the label keeps the text and style from the layout.
        val safeBundle = arguments ?: return
        val safeContext = requireContext()
        // -1 means the key is absent. A color is stored as a color resource id and resolved
        // through ContextCompat.
        val color = safeBundle.getInt("contentColor", -1)
        val text = safeBundle.getCharSequence("content", "")
        val size = safeBundle.getInt("contentSize", -1)
        binding.tvLoading.apply {
            // An empty text leaves the layout's label in place.
            if (text.isNotEmpty()) {
                this.text = text
            }
            if (color != -1) {
                this.setTextColor(ContextCompat.getColor(safeContext, color))
            }
            if (size != -1) {
                // The int is used as a float text size in scaled pixels, so 14 gives 14sp.
                this.textSize = size.toFloat()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = super.onCreateDialog(savedInstanceState)
        // Back can still cancel the dialog, but touches outside it can't.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(true)

        val window = dialog.window
        window?.attributes?.apply {
            dimAmount = 0.5f
            // One dimension is used for both width and height, so the window is always square.
            val size = resources.getDimensionPixelSize(R.dimen.font_save_loading_size)
            width = size
            height = size
            gravity = Gravity.CENTER
            window.attributes = this
        }
        // requestFeature has to run before the dialog's content is set, which is why it is called
        // here and not after the view is created.
        window?.requestFeature(Window.FEATURE_NO_TITLE)

        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLoading()
    }

    companion object {

        /**
         * Each build() hands over a copy and empties this Bundle for the next builder chain.
         */
        private val bundle = Bundle()

        fun setContent(text: CharSequence): Companion {
            bundle.putCharSequence("content", text)
            return this
        }

        fun build(): FontLoadingDialogFragment {
            return FontLoadingDialogFragment().apply {
                // The copy is made before clear(), so the fragment keeps the values while the
                // shared Bundle starts empty for the next chain.
                arguments = Bundle(bundle).also { bundle.clear() }
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogFontSaveLoadingBinding {
        return DialogFontSaveLoadingBinding.inflate(inflater, container, false)
    }
}
