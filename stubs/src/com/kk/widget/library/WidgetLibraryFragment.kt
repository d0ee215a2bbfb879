// Stand-in for the maker's widget-library page (com.kk.widget.library, not served by any registry):
// the user's saved home-screen widgets, of which this stand-in holds none, so the list stays empty.
package com.kk.widget.library

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.bralerix.app.main.mine.download.EditableBindingFragment
import com.synovik.inputmethod.databinding.FragmentMineKeyboardBinding

class WidgetLibraryFragment : EditableBindingFragment<FragmentMineKeyboardBinding>() {

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentMineKeyboardBinding =
        FragmentMineKeyboardBinding.inflate(inflater, parent, false)

    override fun toEditStatus() = Unit

    override fun confirmEdit() = Unit

    companion object {
        @JvmStatic
        fun newInstance(size: Int, source: String, appWidgetId: Int): WidgetLibraryFragment =
            WidgetLibraryFragment().apply {
                arguments = bundleOf("widgetSize" to size, "source" to source, "appWidgetId" to appWidgetId)
            }
    }
}
