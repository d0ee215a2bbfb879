/*
 * Shows button effects in a list fed by an activity-scoped view model and reports the chosen item
 * to the resource listener and the shared create-theme view model. Clicking an item that is not
 * yet available starts a download. The download-result observer then selects the item on success
 * or clears the spinners on failure. The selected key is saved to the state bundle, read back into
 * lastSelectId, and reapplied once the next list arrives.
 */
package com.quaberia.diy.theme.res.effect

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import com.chartboost.heliumsdk.impl.a86
import com.chartboost.heliumsdk.impl.b21
import com.quaberia.diy.theme.create.CreateThemeViewModel
import com.quaberia.diy.theme.res.DiyResBaseFragment
import com.bralerix.app.data.model.common.LockKt.unlockType
import com.wallo.util.EventObserver

class DiyEffectFragment : DiyResBaseFragment() {

    private val viewModel by activityViewModels<DiyEffectViewModel> { a86.b(this) }

    private val shareViewModel by activityViewModels<CreateThemeViewModel> { a86.b(this) }

    private lateinit var effectAdapter: DiyEffectAdapter

    /**
     * Key of the item to reselect after recreation; an empty string means nothing is restored.
     */
    private var lastSelectId: String = ""

    override fun initViews() {
        super.initViews()
        effectAdapter = DiyEffectAdapter(requireActivity())
        effectAdapter.setOnItemClick(::onItemClick)
        applyRecyclerview {
            adapter = effectAdapter
        }

        // Hands the adapter's own list to the shared view model under index 3, so the adapter must
        // exist first.
        shareViewModel.putShareList(3, effectAdapter.list)
    }

    override fun initObservers() {
        super.initObservers()
        viewModel.loading.observe(viewLifecycleOwner) {
            binding.statusPage.setLoadingVisible(it)
        }

        viewModel.error.observe(viewLifecycleOwner) {
            binding.statusPage.setErrorVisible(it)
        }

        viewModel.effects.observe(viewLifecycleOwner) {
            setButtonList(it)
            onFetchDataCompleted()
        }

        viewModel.downloadItems.observe(viewLifecycleOwner) {
            // A result already handled (replayed to a recreated view) finds its item no longer loading.
            if (effectAdapter.list.none { item -> item.name == it.first && item.isLoading }) return@observe
            onDownloadResult(it.first, it.second)
        }

        // Clicks replayed from the view model pass false, so the b21 reporting call is skipped for
        // them.
        viewModel.onItemClick.observe(viewLifecycleOwner, EventObserver<ButtonEffectItem> {
            onItemClick(it, false)
        })
        applyRetry { viewModel.retry() }
    }

    override fun saveLastSelectItem(outState: Bundle) {
        // Saves an empty string when nothing is selected, which setButtonList then treats as no
        // selection.
        outState.putString(LAST_SELECT_ITEM_ID, effectAdapter.getSelectButtonItem()?.key ?: "")
    }

    private fun callbackButtonItem(buttonItem: ButtonEffectItem?) {
        onResChangedListener?.onSelectButtonEffectItem(buttonItem)
    }

    private fun setButtonList(list: List<ButtonEffectItem>) {
        effectAdapter.setList(list)
        if (lastSelectId.isNotEmpty()) {
            // Restore the previously selected item once the list is in place
            binding.recyclerList.post { effectAdapter.selectItem(lastSelectId) }
        }
    }

    private fun onItemClick(item: ButtonEffectItem, reportEvent: Boolean = true) {
        // While hasAlreadyDownload is true, every click is ignored, including replayed ones.
        if (viewModel.hasAlreadyDownload) {
            return
        }

        if (reportEvent){
            b21.a_4.J(3, "", item.title ?: "", unlockType(item.lock), item.key)
        }

        // Items that are not available yet are downloaded first and selected once the download finishes
        if (item.sourceType != 0 && !item.isDownloaded) {
            effectAdapter.showDownloadLoading(item)
            viewModel.downloadEffectItem(item)
            return
        }
        effectAdapter.selectItem(item.key)
        callbackButtonItem(item)
    }

    /**
     * On success, reports whatever the adapter holds as selected after selectItem. On failure,
     * closes every loading item, not only this one.
     */
    private fun onDownloadResult(effectId: String, dowanloadSuccess: Boolean) {
        if (dowanloadSuccess) {
            effectAdapter.selectItem(effectId)
            callbackButtonItem(effectAdapter.getSelectButtonItem())
        } else {
            effectAdapter.closeAllLoadingItem()
        }
    }

    override fun notifyChangeTabIcon() {
        shareViewModel.notifyChangeTabItemEvent(effectAdapter.getSelectButtonItem())
    }

    override val hasData: Boolean
        get() = viewModel.hasData

    override fun onRecoverLastItem(savedInstanceState: Bundle?) {
        // A null bundle or a missing key yields an empty string, so nothing is restored.
        lastSelectId = savedInstanceState?.getString(LAST_SELECT_ITEM_ID, "") ?: ""
    }

    companion object {

        private const val TAG = "DiyEffectFragment"

        private const val LAST_SELECT_ITEM_ID = "last_select_item_id"

        /**
         * The arguments bundle is empty; the fragment reads no arguments.
         */
        fun newInstance(): DiyEffectFragment {
            val args = Bundle()
            val fragment = DiyEffectFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
