/*
 * Push dialog for a cool font. loadResource fetches the font's item data by key, converts it and
 * keeps it for openResource. It returns the font's preview, which becomes the dialog's name line,
 * or null when the fetch gives no preview. The button opens the font's content screen with the
 * push source.
 */
package com.bralerix.app.push

import com.bralerix.coolfont.CoolFontContentActivity
import com.bralerix.coolfont.model.CoolFontResouce
import com.bralerix.coolfont.model.toCoolFontResource
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** The pushed cool font; the button opens its detail. */
class PushFontDialogFragment : PushResourceDialogFragment() {

    private var resource: CoolFontResouce? = null

    override val titleRes: Int get() = R.string.push_font_title

    override suspend fun loadResource(key: String): String? =
        DataSetRemoteDataSource.getCoolFontItemData(key)?.toCoolFontResource()?.also { resource = it }?.preview

    override fun openResource() {
        resource?.let { startActivity(CoolFontContentActivity.newIntent(requireContext(), it, source)) }
    }

    companion object {
        fun newInstance(source: String, key: String) = PushFontDialogFragment().withArgs(source, key)
    }
}
