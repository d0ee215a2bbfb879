/*
 * Push dialog for a theme pack. loadResource builds a ThemePackItem from the fetched key, title,
 * thumbnail and lock, keeps it for openResource and returns its title. The button opens the pack
 * preview with an empty category name.
 */
package com.bralerix.app.push

import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.detail.theme.ThemePackPreviewActivity
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** The pushed theme pack; the button opens its preview. */
class PushThemePackDialogFragment : PushResourceDialogFragment() {

    private var item: ThemePackItem? = null

    override val titleRes: Int get() = R.string.push_theme_pack_title

    /**
     * When the fetch yields nothing, item stays null and null is returned, so the button stays
     * disabled.
     */
    override suspend fun loadResource(key: String): String? = DataSetRemoteDataSource.getResourceData(key)
        ?.let { ThemePackItem(it.key, it.title, it.thumbUrl, it.lock) }?.also { item = it }?.title

    override fun openResource() {
        item?.let { ThemePackPreviewActivity.start(requireContext(), it, "", false) }
    }

    companion object {
        fun newInstance(source: String, key: String) = PushThemePackDialogFragment().withArgs(source, key)
    }
}
