/*
 * Extension properties and one function on the theme detail binding let callers toggle groups of
 * views, set the download progress and text, and wire clicks without reaching into the views. Each
 * property reads back the current state of its view. The click function sets one shared listener
 * on thirteen views, so that listener must tell them apart by the clicked view.
 */
package com.bralerix.ui

import android.view.View
import androidx.core.view.isVisible
import com.synovik.inputmethod.databinding.ActivityThemeContentBinding

// The detail page's bound values, each shown by the views of its layout group.

var ActivityThemeContentBinding.isGemsVisible: Boolean
    get() = groupGems.isVisible
    set(value) { groupGems.isVisible = value }

var ActivityThemeContentBinding.isProgressGroupVisible: Boolean
    get() = groupProgress.isVisible
    set(value) { groupProgress.isVisible = value }

var ActivityThemeContentBinding.isPurchaseGroupVisible: Boolean
    get() = groupPurchase.isVisible
    set(value) { groupPurchase.isVisible = value }

var ActivityThemeContentBinding.isGpDownloadVisible: Boolean
    get() = viewGetInGp.isVisible
    set(value) { viewGetInGp.isVisible = value }

/**
 * ProgressBar keeps the value within its own range.
 */
var ActivityThemeContentBinding.downloadProgress: Int
    get() = progressDownload.progress
    set(value) { progressDownload.progress = value }

var ActivityThemeContentBinding.downloadPercent: String
    get() = tvDownloadPercent.text.toString()
    set(value) { tvDownloadPercent.text = value }

fun ActivityThemeContentBinding.setOnClickListener(listener: View.OnClickListener) {
    listOf(
        ivThemeContentClose, tvGemsCount, ivGemsCount, viewUnlockFree, ivMoreTheme, viewGemsPurchase,
        tvThemeDownload, tvThemeApply, viewGetInGp, ivThemeShare, ivAuthorAvatar, tvAuthorName, imagePreview
    ).forEach { it.setOnClickListener(listener) }
}
