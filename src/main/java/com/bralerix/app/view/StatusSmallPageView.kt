/*
 * Small status overlay that shows either a loading indicator or an error group with a retry
 * button, and removes itself from layout when neither is on. Each public setter stores its own
 * flag, toggles its own child view, then recomputes the background and this container's
 * visibility. Because loading and error are tracked as separate flags, the view stays visible
 * while either one is true. Retry clicks reach retryListener through the companion's static
 * helper. The background is touched only when transparentBackground is true.
 */
package com.bralerix.app.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.synovik.inputmethod.databinding.LayoutStatusSmallPageBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class StatusSmallPageView(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    /**
     * Called on each retry click; when null, clicks do nothing.
     */
    var retryListener: (() -> Unit)? = null
    /**
     * Gates both updateBackground and the color lookup in init; while false the view's background
     * is left as it is.
     */
    private var transparentBackground = false
    private var loading = false
    private var errorShown = false
    /**
     * Inflated with attachToRoot true, so the layout's views become direct children of this
     * FrameLayout during construction.
     */
    private val binding =
        LayoutStatusSmallPageBinding.inflate(LayoutInflater.from(context), this, true)

    @ColorInt
    private var transparentColor = Color.WHITE

    @ColorInt
    private var pageBackgroundColor = Color.WHITE
    /**
     * Holds NONE, LOADING or ERROR; setState records it before switching the matching part on.
     */
    private var state = NONE

    init {
        setupRetryButton(context, attrs)
        if (transparentBackground) {
            transparentColor = ContextCompat.getColor(context, R.color.transparent)
            pageBackgroundColor = ContextCompat.getColor(
                context, R.color.bg_common_page_color
            )
        }
    }

    var errorText: CharSequence = ""
        set(value) {
            // The setter pushes the text straight into errorTV, so no separate refresh is needed.
            field = value
            binding.errorTV.text = value
        }

    private fun setupRetryButton(context: Context, attrs: AttributeSet?) {
        binding.retryBtn.setOnClickListener { onRetryClick(this, it) }
    }

    /**
     * Example: isError true with isVisible true sets pageBackgroundColor. Any other combination
     * sets transparentColor, so a loading call of either kind also clears an error page
     * background.
     */
    private fun updateBackground(isError: Boolean, isVisible: Boolean) {
        if (!transparentBackground) {
            return
        }
        if (isError) {
            if (isVisible) {
                setBackgroundColor(pageBackgroundColor)
            } else {
                setBackgroundColor(transparentColor)
            }
        } else {
            setBackgroundColor(transparentColor)
        }
    }

    private fun updateVisibility() {
        // GONE rather than INVISIBLE, so the view takes no layout space while idle.
        visibility = if (loading || errorShown) View.VISIBLE else View.GONE
    }

    /**
     * Only switches parts on: going from LOADING to ERROR leaves the loading view shown until
     * setLoadingVisible(false) is called.
     */
    private fun setState(newState: Int) {
        state = newState
        when (newState) {
            LOADING -> {
                setLoadingVisible(true)
            }
            ERROR -> {
                setErrorVisible(true)
            }
        }
    }

    fun setErrorVisible(visible: Boolean) {
        errorShown = visible
        binding.errorGroup.visibility = if (errorShown) View.VISIBLE else View.GONE
        updateBackground(true, errorShown)
        updateVisibility()
    }

    fun setLoadingVisible(visible: Boolean) {
        loading = visible
        binding.loadingView.visibility = if (loading) View.VISIBLE else View.GONE
        updateBackground(false, loading)
        updateVisibility()
    }

    companion object {
        private const val NONE = -1
        private const val LOADING = 0
        private const val ERROR = 1

        @JvmStatic
        private fun onRetryClick(statusView: StatusSmallPageView, view: View) {
            statusView.retryListener?.invoke()
        }
    }
}
