package com.bralerix.app.push

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** The main screen is already on the theme tab; the button leaves the user there. */
class PushThemePackDialogFragment : PushResourceDialogFragment() {

    override val titleRes: Int get() = R.string.push_theme_pack_title

    override fun openResource() {}

    companion object {
        fun newInstance(source: String, key: String) = PushThemePackDialogFragment().withArgs(source, key)
    }
}
