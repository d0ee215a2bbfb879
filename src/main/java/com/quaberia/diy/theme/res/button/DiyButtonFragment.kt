/*
 * Shows the button tab's grid and passes the chosen key button style to the shared
 * CreateThemeViewModel. A click on a built-in style, or on a server style that already has its
 * ButtonInfo, selects it at once. Any other server style is downloaded by DiyButtonViewModel with
 * a spinner on its cell. The result arrives through downloadItems as a key with info, or with null
 * when the download failed, and then the cell is selected or the spinner is cleared.
 */
package com.quaberia.diy.theme.res.button

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import com.chartboost.heliumsdk.impl.a86
import com.quaberia.diy.theme.create.CreateThemeViewModel
import com.quaberia.diy.theme.res.DiyResBaseFragment
import com.quaberia.diy.theme.res.button.model.DiyButtonItem
import com.wallo.util.EventObserver

/** The maker's button tab: a server button is downloaded before it is selected. */
class DiyButtonFragment : DiyResBaseFragment() {

    private val viewModel by activityViewModels<DiyButtonViewModel> { a86.b(this) }

    private val shareViewModel by activityViewModels<CreateThemeViewModel> { a86.b(this) }

    private lateinit var buttonAdapter: DiyButtonAdapter

    override fun initViews() {
        super.initViews()
        buttonAdapter = DiyButtonAdapter(requireActivity())
        // Adapter taps and clicks relayed through the view model go through the same handler.
        buttonAdapter.onItemClick = ::onItemClick
        applyRecyclerview { adapter = buttonAdapter }
    }

    override fun initObservers() {
        super.initObservers()
        viewModel.loading.observe(viewLifecycleOwner) { binding.statusPage.setLoadingVisible(it) }
        viewModel.buttons.observe(viewLifecycleOwner) {
            buttonAdapter.setList(it)
            // Slot 1 of the shared list holds the buttons, read back from the adapter after
            // setList.
            shareViewModel.putShareList(1, buttonAdapter.list)
            onFetchDataCompleted()
        }
        viewModel.downloadItems.observe(viewLifecycleOwner) { (key, info) ->
            // A result already handled (replayed to a recreated view) finds its item no longer loading.
            if (buttonAdapter.list.none { it.key == key && it.hasLoading }) return@observe
            if (info == null) {
                // On failure every spinner is cleared and the previous selection stays.
                buttonAdapter.closeAllLoadingItem()
            } else {
                buttonAdapter.selectItem(key, true, info)
                // The shared view model gets the adapter's selected item after the downloaded info
                // has been applied, not the clicked item.
                buttonAdapter.selectButtonItem?.let { shareViewModel.setButton(it) }
            }
        }
        viewModel.onItemClick.observe(viewLifecycleOwner, EventObserver<DiyButtonItem> { onItemClick(it) })
    }

    private fun onItemClick(item: DiyButtonItem) {
        // While a download runs, any click on a button is ignored, whether local or remote.
        if (viewModel.hasAlreadyDownload) return
        if (item.type == DiyButtonItem.TYPE_REMOTE && item.buttonInfo == null) {
            buttonAdapter.showDownloadLoading(item)
            viewModel.downloadButton(item)
            return
        }
        // This path needs no download, so the selection passes no info.
        buttonAdapter.selectItem(item.key, false, null)
        shareViewModel.setButton(item)
    }

    override val hasData: Boolean
        get() = !viewModel.buttons.value.isNullOrEmpty()

    // The activity-scoped view model keeps the items with their selection across recreation.
    override fun onRecoverLastItem(savedInstanceState: Bundle?) {
    }

    override fun saveLastSelectItem(outState: Bundle) {
    }

    companion object {
        fun newInstance(): DiyButtonFragment = DiyButtonFragment().apply { arguments = Bundle() }
    }
}
