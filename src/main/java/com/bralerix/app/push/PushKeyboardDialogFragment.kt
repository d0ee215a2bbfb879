/*
 * Push dialog for a keyboard theme. The fetched item's title becomes the dialog's name line, and
 * the button opens the keyboard detail by source and key, flagged with has_push_route.
 */
package com.bralerix.app.push

import com.bralerix.app.main.keyboard.detail.KeyboardDetailActivity
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class PushKeyboardDialogFragment : PushResourceDialogFragment() {

    override val titleRes: Int get() = R.string.push_keyboard_title

    /**
     * A null result leaves the open button disabled.
     */
    override suspend fun loadResource(key: String): String? = DataSetRemoteDataSource.getResourceData(key)?.title

    override fun openResource() {
        startActivity(
            KeyboardDetailActivity.createIntent(requireContext(), source, resourceKey)
                .putExtra("has_push_route", true)
        )
    }

    companion object {
        fun newInstance(source: String, key: String) = PushKeyboardDialogFragment().withArgs(source, key)
    }
}
