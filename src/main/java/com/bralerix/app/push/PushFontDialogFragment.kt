package com.bralerix.app.push

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** The main screen is already on the font tab; the button leaves the user there. */
class PushFontDialogFragment : PushResourceDialogFragment() {

    override val titleRes: Int get() = R.string.push_font_title

    override fun openResource() {}

    companion object {
        fun newInstance(source: String, key: String) = PushFontDialogFragment().withArgs(source, key)
    }
}
