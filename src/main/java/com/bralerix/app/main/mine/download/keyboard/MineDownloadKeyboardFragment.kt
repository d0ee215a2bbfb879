/*
 * Shows the user's keyboard themes in a two-column grouped grid, built by
 * MineDownloadKeyboardAdapter and fed by MineDownloadKeyboardViewModel. Each of the view model's
 * lists fills one group, and each online result also refills a one-entry find-more group after it.
 * Through i14 the fragment is the adapter's click listener, turning taps into a theme change, the
 * detail screen, the DIY maker or a delete confirmation. The host's edit toolbar switches the
 * adapter between edit and view status.
 */
package com.bralerix.app.main.mine.download.keyboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.bralerix.app.data.model.keyboard.KeyboardListItem
import com.bralerix.app.main.MainActivity
import com.bralerix.app.main.keyboard.detail.KeyboardDetailActivity
import com.bralerix.app.main.mine.download.EditableBindingFragment
import com.bralerix.ui.DiyManagementActivity
import com.chartboost.heliumsdk.impl.b21
import com.chartboost.heliumsdk.impl.bi0
import com.chartboost.heliumsdk.impl.i14
import com.chartboost.heliumsdk.impl.BaseTheme
import com.chartboost.heliumsdk.impl.ThemeManager
import com.synovik.inputmethod.databinding.FragmentMineKeyboardBinding
import com.wallo.util.EventObserver

/** Mine page "keyboards": custom, downloaded, pre-installed and online themes; delete in edit mode. */
class MineDownloadKeyboardFragment : EditableBindingFragment<FragmentMineKeyboardBinding>(), i14 {

    private val viewModel: MineDownloadKeyboardViewModel by viewModels()
    private var listAdapter: MineDownloadKeyboardAdapter? = null

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentMineKeyboardBinding =
        FragmentMineKeyboardBinding.inflate(inflater, parent, false)

    override fun initViews() {
        // A new adapter per view, released in onDestroyView, so it never outlives its
        // RecyclerView.
        val adapter = MineDownloadKeyboardAdapter(this, null)
        adapter.itemClickListener = this
        listAdapter = adapter
        binding.rvKeyboardList.layoutManager = GridLayoutManager(requireContext(), 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // ushr 32 takes the high 32 bits of the packed value. When they are all ones
                    // (-1) the row spans two columns; any child index of 0 or more takes one.
                    val packed = adapter.getExpandablePosition(position)
                    // A group header (child position -1 in the packed value) takes the whole row.
                    return if ((packed ushr 32).toInt() == -1) 2 else 1
                }
            }
        }
        adapter.attachRecyclerView(binding.rvKeyboardList)
        binding.tvManageDiy.visibility = View.VISIBLE
        binding.tvManageDiy.setOnClickListener { startActivity(DiyManagementActivity.newIntent(requireContext())) }
    }

    override fun initObservers() {
        // initObservers depends on initViews having created the adapter; without one nothing is
        // observed.
        val adapter = listAdapter ?: return
        viewModel.customThemes.observe(viewLifecycleOwner) {
            adapter.updateKeyboardList(MineDownloadKeyboardAdapter.GROUP_CUSTOM, it)
        }
        viewModel.downloadedKeyboards.observe(viewLifecycleOwner) {
            adapter.updateKeyboardList(MineDownloadKeyboardAdapter.GROUP_DOWNLOADED, it)
        }
        viewModel.preInstalledKeyboards.observe(viewLifecycleOwner) {
            adapter.updateKeyboardList(MineDownloadKeyboardAdapter.GROUP_PRE_INSTALLED, it)
        }
        viewModel.onlineGroupTitle.observe(viewLifecycleOwner) { adapter.setOnlineGroupTitle(it) }
        viewModel.onlineKeyboards.observe(viewLifecycleOwner) {
            adapter.updateKeyboardList(MineDownloadKeyboardAdapter.GROUP_ONLINE, it)
            // The find-more group is given one element each time online themes arrive.
            adapter.updateKeyboardList(MineDownloadKeyboardAdapter.GROUP_FIND_MORE, listOf(Unit))
        }
        adapter.findMoreClickEvent.observe(viewLifecycleOwner, EventObserver {
            startActivity(MainActivity.newIntent(requireContext(), 1))
        })
    }

    override fun onDestroyView() {
        // Release happens before the reference is dropped, while the adapter can still reach its
        // list.
        listAdapter?.release()
        listAdapter = null
        super.onDestroyView()
    }

    /** A theme tapped: it becomes the keyboard's theme. */
    override fun a(theme: BaseTheme) {
        ThemeManager.getInstance().setCurrentTheme(theme, false)
    }

    override fun b(item: KeyboardListItem) {
        // A theme without a key opens nothing.
        KeyboardDetailActivity.start(requireContext(), PAGE_NAME, item.key ?: return)
    }

    /** The "add" tile: the DIY theme maker. */
    override fun c(action: Int) {
        // Every tap on the add tile opens the maker with PAGE_NAME as its source.
        bi0.e(requireActivity(), b21.b(PAGE_NAME))
    }

    override fun d(theme: BaseTheme) {
        // The theme is deleted only inside the onConfirm callback, after the user agrees.
        confirmDelete(onConfirm = { viewModel.deleteKeyboardTheme(requireActivity(), theme) })
    }

    override fun toEditStatus() {
        // The adapter is null between onDestroyView and the next initViews, and then the call does
        // nothing.
        listAdapter?.toEditStatus()
    }

    override fun confirmEdit() {
        listAdapter?.toViewStatus()
    }

    companion object {
        private const val PAGE_NAME = "mine_kb"
    }
}
