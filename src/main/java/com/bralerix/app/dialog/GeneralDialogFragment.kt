/*
 * Builds a configurable message dialog with a title, a content text, a background and two buttons.
 * Callers chain the companion setters: texts and colors go into a shared Bundle, while listeners,
 * click handlers and the outside-touch flag go into companion fields. build() copies the Bundle
 * into the new fragment's arguments. When the view is created, syncGeneralViewSettings applies
 * those arguments and then empties the shared Bundle. Each button's handler decides, by returning
 * true, whether the dialog closes. onStart sets the cancel flags and window size, and onDismiss
 * runs the dismiss listener and drops all handlers unless the activity is changing configuration.
 */
package com.bralerix.app.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import base.BindingDialogFragment
import com.chartboost.heliumsdk.impl.VisibilityHelper
import com.chartboost.heliumsdk.impl.ScreenUtils
import com.synovik.inputmethod.databinding.DialogFragmentGeneralBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class GeneralDialogFragment : BindingDialogFragment<DialogFragmentGeneralBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect if called before the dialog is created, which is why it runs
        // in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.CenterDialog)
    }

    /**
     * 同步视图内容设置
     */
    private fun syncGeneralViewSettings() {

        val context = requireContext()

        // Without arguments every view keeps what the layout defines, and the shared Bundle is not
        // cleared.
        val bundleData = arguments ?: return

        // Every int key defaults to -1, which means unset. A resource id is applied only when one
        // was stored.
        val bgResId = bundleData.getInt("generalSrcId", -1)
        if (bgResId != -1) {
            binding.bgRootView.setBackgroundResource(bgResId)
        }

        val title = bundleData.getCharSequence("title_text", "")
        // A missing or empty title clears the text and goes through VisibilityHelper.a; a set title goes
        // through VisibilityHelper.c before the text is filled.
        if (title.isEmpty()) {
            binding.tvTitle.text = ""
            VisibilityHelper.a(binding.tvTitle)
        } else {
            VisibilityHelper.c(binding.tvTitle)
            // Colors are color resource ids, resolved against the context here, not raw ARGB
            // values.
            val color = bundleData.getInt("title_color", -1)
            val size = bundleData.getInt("title_size", -1)
            binding.tvTitle.apply {
                text = title
                if (color != -1) {
                    setTextColor(ContextCompat.getColor(context, color))
                }
                if (size != -1) {
                    textSize = size.toFloat()
                }
            }
        }

        val contentColor = bundleData.getInt("contentColor", -1)
        val content = bundleData.getCharSequence("content", "")
        val contentSize = bundleData.getInt("contentSize", -1)
        binding.tvText.apply {
            // An empty content keeps the layout's text, but a stored color or size is still
            // applied.
            if (content.isNotEmpty()) {
                text = content
            }
            if (contentColor != -1) {
                setTextColor(ContextCompat.getColor(context, contentColor))
            }
            if (contentSize != -1) {
                textSize = contentSize.toFloat()
            }
        }

        val negativeText = bundleData.getCharSequence("negative", "")
        val negativeBgResId = bundleData.getInt("negativeBgResId", -1)
        val negativeColor = bundleData.getInt("negativeColor", -1)
        val negativeSize = bundleData.getInt("negativeSize", -1)
        binding.tvNegative.apply {

            // With no negative text the button becomes INVISIBLE, so it keeps its space in the
            // layout and none of its styling is applied.
            if (negativeText.isNullOrEmpty()) {
                visibility = View.INVISIBLE
            } else {
                text = negativeText
                if (negativeColor != -1) {
                    setTextColor(ContextCompat.getColor(context, negativeColor))
                }
                if (negativeSize != -1) {
                    textSize = negativeSize.toFloat()
                }
                if (negativeBgResId != -1) {
                    setBackgroundResource(negativeBgResId)
                }
            }
        }

        val positiveText = bundleData.getCharSequence("positive", "")
        val positiveBgResId = bundleData.getInt("positiveBgResId", -1)
        val positiveColor = bundleData.getInt("positiveColor", -1)
        val positiveSize = bundleData.getInt("positiveSize", -1)
        binding.tvPositive.apply {

            // The positive button is never hidden. Without a text it shows the layout's text, with
            // any stored color, size and background.
            if (positiveText.isNotEmpty()) {
                text = positiveText
            }

            if (positiveColor != -1) {
                setTextColor(ContextCompat.getColor(context, positiveColor))
            }
            if (positiveSize != -1) {
                textSize = positiveSize.toFloat()
            }
            if (positiveBgResId != -1) {
                setBackgroundResource(positiveBgResId)
            }
        }
        // Empties the shared companion Bundle. The arguments are a separate copy made in build(),
        // so a recreated fragment can apply them again.
        clear()
    }

    override fun onStart() {
        super.onStart()

        dialog?.apply {
            // Both flags are read from the companion fields each time onStart runs. cancelable
            // keeps its default of true, and canceledOnTouchOutside is false unless a setter
            // changed it.
            setCanceledOnTouchOutside(canceledOnTouchOutside)
            setCancelable(cancelable)
        }

        val window = dialog?.window
        window?.attributes?.apply {
            dimAmount = 0.5f
            val space = resources.getDimensionPixelSize(R.dimen.general_dialog_margin_space_size)
            // The margin is taken off both sides; if ScreenUtils.c() returns 1080 and the margin is 24,
            // the width is 1032.
            width = ScreenUtils.c() - space * 2
            // The height follows the content, so long text makes the dialog taller.
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
            // Assigning the changed attributes back is what makes the window use the new dim, size
            // and gravity.
            window.attributes = this
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The dismiss listener runs on every onDismiss, including the one caused by a
        // configuration change.
        dismissListener?.invoke()
        // onDestroyView also calls onDismiss when the activity is recreated; the restored dialog
        // still needs its handlers then.
        if (activity?.isChangingConfigurations != true) {
            showListener = null
            dismissListener = null
            negativeClick = null
            positiveClick = null
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        syncGeneralViewSettings()

        binding.tvNegative.setOnClickListener {
            // A missing handler counts as false, so the dialog stays open. The default from
            // setNegativeClick returns true, so it closes.
            val result = negativeClick?.invoke() ?: false
            if (result) {
                dismiss()
            }
        }

        binding.tvPositive.setOnClickListener {
            val result = positiveClick?.invoke() ?: false
            if (result) {
                dismiss()
            }
        }
        // Runs on each view creation, so it fires again when the fragment is recreated.
        showListener?.invoke()
    }

    companion object {

        /**
         * One Bundle shared by all builder chains. build() copies it, and only
         * syncGeneralViewSettings or clear() empties it.
         */
        private val bundle = Bundle()

        fun setTitle(title: CharSequence): Companion {
            bundle.putCharSequence("title_text", title)
            return this
        }

        /**
         * Listeners and click handlers are kept in the companion, not the Bundle; clear() leaves
         * them. They are dropped when the dialog is dismissed, but kept across a configuration change.
         */
        fun setShowListener(click: () -> Unit): Companion {
            showListener = click
            return this
        }

        fun setDismissListener(click: () -> Unit): Companion {
            dismissListener = click
            return this
        }

        fun setCanceledOnTouchOutside(cancelable: Boolean): Companion {
            canceledOnTouchOutside = cancelable
            return this
        }

        fun setContent(content: CharSequence): Companion {
            bundle.putCharSequence("content", content)
            return this
        }

        fun setContentColor(@ColorRes color: Int): Companion {
            bundle.putInt("contentColor", color)
            return this
        }

        fun setNegativeText(content: CharSequence): Companion {
            bundle.putCharSequence("negative", content)
            return this
        }

        /**
         * Calling this with no argument installs a handler that just closes the dialog.
         */
        fun setNegativeClick(click: () -> Boolean = { true }): Companion {
            negativeClick = click
            return this
        }

        fun setNegativeColor(@ColorRes color: Int): Companion {
            bundle.putInt("negativeColor", color)
            return this
        }

        fun setPositiveText(content: CharSequence): Companion {
            bundle.putCharSequence("positive", content)
            return this
        }

        /**
         * The positive handler has no default: without it, tapping the button does nothing.
         */
        fun setPositiveClick(click: () -> Boolean): Companion {
            positiveClick = click
            return this
        }

        fun setPositiveColor(@ColorRes color: Int): Companion {
            bundle.putInt("positiveColor", color)
            return this
        }

        /**
         * These fields belong to the companion, so a new chain overwrites the handlers of any
         * dialog that is still showing.
         */
        private var showListener: (() -> Unit)? = null

        private var dismissListener: (() -> Unit)? = null

        private var negativeClick: (() -> Boolean)? = null

        private var positiveClick: (() -> Boolean)? = null

        private var cancelable = true

        private var canceledOnTouchOutside = false

        /**
         * Empties only the text and style values, not the listeners, click handlers or flags.
         */
        fun clear() {
            bundle.clear()
        }

        fun build(): GeneralDialogFragment {
            return GeneralDialogFragment().apply {
                // The copy is taken without clearing the shared Bundle, so values stay there until
                // the view applies them.
                arguments = Bundle(bundle)
            }
        }
    }


    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogFragmentGeneralBinding {
        // Asks for a window without a title. requestFeature must run before the window's content
        // is set.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return DialogFragmentGeneralBinding.inflate(inflater, container, false)
    }
}
