/*
 * Shows the DIY sound list and turns taps into the theme's key sound. Sounds come from the
 * activity-scoped DiySoundViewModel and are also handed to CreateThemeViewModel through
 * putShareList. A tap on an online sound that has no file yet marks it as loading and starts its
 * download; the download result then selects it on success or clears every loading mark on
 * failure. Any other tap selects at once, which marks only that name in the adapter and sets the
 * item as the shared sound.
 */
package com.quaberia.diy.theme.res.sound

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import com.chartboost.heliumsdk.impl.a86
import com.quaberia.diy.theme.create.CreateThemeViewModel
import com.quaberia.diy.theme.res.DiyResBaseFragment
import com.quaberia.diy.theme.res.sound.model.DiySoundItem
import com.wallo.util.EventObserver

/** The maker's sound tab: a server sound is fetched before it becomes the theme's key sound. */
class DiySoundFragment : DiyResBaseFragment() {

    /**
     * Both view models are scoped to the activity, so they and their items outlive this fragment's
     * view; a86.b(this) is the factory producer for each.
     */
    private val viewModel by activityViewModels<DiySoundViewModel> { a86.b(this) }

    private val shareViewModel by activityViewModels<CreateThemeViewModel> { a86.b(this) }

    private lateinit var soundAdapter: DiySoundAdapter

    override fun initViews() {
        super.initViews()
        soundAdapter = DiySoundAdapter(requireActivity())
        soundAdapter.onItemClick = ::onItemClick
        applyRecyclerview { adapter = soundAdapter }
    }

    override fun initObservers() {
        super.initObservers()
        viewModel.loading.observe(viewLifecycleOwner) { binding.statusPage.setLoadingVisible(it) }
        viewModel.sounds.observe(viewLifecycleOwner) {
            soundAdapter.setList(it)
            // The adapter's list holds the same DiySoundItem objects, so selection and loading
            // flags set later through the adapter are seen by CreateThemeViewModel too.
            shareViewModel.putShareList(4, soundAdapter.list)
            onFetchDataCompleted()
        }
        viewModel.downloadItems.observe(viewLifecycleOwner) { (name, ok) ->
            // A result already handled (replayed to a recreated view) finds its item no longer downloading.
            val item = soundAdapter.list.firstOrNull { it.sound.name == name && it.sound.isDownloading } ?: return@observe
            // On success the view model has already set pkgName, so select marks the item and
            // shares it. On failure the earlier selection stays, since showDownloadLoading never
            // touched isSelect.
            if (ok) select(item) else soundAdapter.closeAllLoadingItem()
        }
        viewModel.onItemClick.observe(viewLifecycleOwner, EventObserver<DiySoundItem> { onItemClick(it) })
    }

    private fun onItemClick(item: DiySoundItem) {
        // While one download runs, every tap is ignored, even a tap on a sound that needs no
        // download.
        if (viewModel.hasAlreadyDownload) return
        // An online sound without pkgName has no file yet; the view model sets pkgName when the
        // file already exists or after a good download.
        if (item.sound.type == DiySoundViewModel.TYPE_ONLINE && item.sound.pkgName.isNullOrEmpty()) {
            soundAdapter.showDownloadLoading(item)
            viewModel.downloadSound(item)
            return
        }
        select(item)
    }

    private fun select(item: DiySoundItem) {
        soundAdapter.selectItem(item.sound.name)
        shareViewModel.setSound(item)
    }

    override val hasData: Boolean
        get() = !viewModel.sounds.value.isNullOrEmpty()

    // The activity-scoped view model keeps the items with their selection across recreation.
    override fun onRecoverLastItem(savedInstanceState: Bundle?) {
    }

    override fun saveLastSelectItem(outState: Bundle) {
    }

    companion object {
        fun newInstance(): DiySoundFragment = DiySoundFragment().apply { arguments = Bundle() }
    }
}
