/*
 * Shows the installed apps in a searchable list inside a centred dialog with no title and sends
 * the chosen app back as a fragment result. Text typed in the search field goes to the view model,
 * and the view model's items LiveData refills the adapter. The adapter's select event then posts
 * the package name under the key "app_select_result" and closes the dialog.
 */
package com.bralerix.app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import base.BindingDialogFragment
import com.synovik.inputmethod.databinding.DialogAppSelectBinding
import com.wallo.util.EventObserver
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** Picks the installed app an icon opens; hands its package back as fragment result. */
class AppSelectDialogFragment : BindingDialogFragment<DialogAppSelectBinding>() {
    private val viewModel: AppSelectViewModel by viewModels()
    private val adapter = AppSelectAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CenterDialog)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogAppSelectBinding =
        DialogAppSelectBinding.inflate(inflater, container, false)

    override fun initViews() {
        binding.appsRV.adapter = adapter
        // A null Editable is passed on as null rather than as an empty string.
        binding.searchET.doAfterTextChanged { viewModel.search(it?.toString()) }
    }

    override fun initObservers() {
        viewModel.items.observe(viewLifecycleOwner) { adapter.submitList(it) }
        adapter.itemSelectEvent.observe(viewLifecycleOwner, EventObserver { info ->
            setFragmentResult("app_select_result", bundleOf("app_select_package" to info.activityInfo.packageName))
            // The state-loss variant does not throw when a selection arrives after the fragment's
            // state has been saved.
            dismissAllowingStateLoss()
        })
    }
}
