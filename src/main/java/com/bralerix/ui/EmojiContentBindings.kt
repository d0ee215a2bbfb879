/*
 * Lets code set the Google Play download view's visibility and one click listener for the page's
 * buttons as properties on the binding.
 */
package com.bralerix.ui

import android.view.View
import androidx.core.view.isVisible
import com.synovik.inputmethod.databinding.ActivityEmojiContentBinding

// The emoji-style page's bound values.

var ActivityEmojiContentBinding.isGpDownloadVisible: Boolean
    get() = viewGetInGp.isVisible
    set(value) { viewGetInGp.isVisible = value }

/**
 * The listener is kept in root.tag, replacing any tag there, and given to all five buttons; null
 * clears them.
 */
var ActivityEmojiContentBinding.onClickListener: View.OnClickListener?
    get() = root.tag as? View.OnClickListener
    set(value) {
        root.tag = value
        listOf(ivEmojiContentClose, ivMoreTheme, ivEmojiShare, viewGetInGp, tvEmojiApply)
            .forEach { it.setOnClickListener(value) }
    }
