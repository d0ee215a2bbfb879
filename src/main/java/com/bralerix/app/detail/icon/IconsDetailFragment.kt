/*
 * Shows the icons of the theme pack held by the activity's ThemePackDetailViewModel, lets the user
 * unlock icons one at a time or as a checked batch, and installs unlocked icons as shortcuts
 * through IconInstallViewModel. Adapter click events and the batch button fill two shared lists:
 * unlockingIcons for the pending selection and toBeInstalledIcons for batch-unlocked icons that
 * have app info. Each new flow clears both lists first. The unlock sheets receive this fragment,
 * and its overrides such as unlockResource, batchUnlockResource, applyResource and
 * batchApplyResource read those lists. Every click, unlock and apply is also reported through
 * IconsDetailViewModel.
 */
package com.bralerix.app.detail.icon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import base.BindingFragment
import com.chartboost.heliumsdk.impl.cd
import com.chartboost.heliumsdk.impl.fe
import com.chartboost.heliumsdk.impl.i16
import com.chartboost.heliumsdk.impl.iw1
import com.chartboost.heliumsdk.impl.jb2
import com.chartboost.heliumsdk.impl.k71
import com.chartboost.heliumsdk.impl.lr4
import com.chartboost.heliumsdk.impl.mr5
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.p04
import com.chartboost.heliumsdk.impl.qb2
import com.chartboost.heliumsdk.impl.rb2
import com.chartboost.heliumsdk.impl.tn
import com.chartboost.heliumsdk.impl.v55
import com.chartboost.heliumsdk.impl.vv1
import com.bralerix.app.data.model.icon.Icon
import com.bralerix.app.detail.theme.ThemePackDetailViewModel
import com.bralerix.app.dialog.AppSelectDialogFragment
import com.bralerix.app.dialog.GeneralDialogFragment
import com.bralerix.app.main.keyboard.unlock.BatchUnlockBottomSheetFragment
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.app.track.TrackSpec
import com.synovik.inputmethod.databinding.FragmentIconsDetailBinding
import com.wallo.util.EventObserver
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.launch

class IconsDetailFragment : BindingFragment<FragmentIconsDetailBinding>(), i16, tn {

    private val iconsDetailViewModel: IconsDetailViewModel by viewModels()
    private val iconInstallViewModel: IconInstallViewModel by viewModels()
    private var onDownloadListener: lr4? = null

    lateinit var iconsAdapter: IconsAdapter
    /**
     * Icons chosen through the batch button, kept until the next flow clears them; when it is
     * empty, the unlock and apply callbacks act on the icon from the adapter's last unlock click
     * instead.
     */
    val unlockingIcons = mutableListOf<Icon>()
    /**
     * Batch-unlocked icons that have appInfo, filled by batchUnlockResource and installed together
     * by batchApplyResource.
     */
    private val toBeInstalledIcons = mutableListOf<Icon>()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentIconsDetailBinding {
        return FragmentIconsDetailBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        super.initViews()
        // iconsAdapter is lateinit, so initObservers and the interface callbacks need this to have
        // run first, or reading it throws.
        iconsAdapter = IconsAdapter(requireActivity())
        // A missing ad at any position triggers a feed ad request; the position itself is not
        // used.
        iconsAdapter.setOnAdAbsentListener(object : p04 {
            override fun a(position: Int) {
                loadFeedAd()
            }
        })
        binding.iconsRV.adapter = iconsAdapter
    }

    override fun initObservers() {
        iconsDetailViewModel.items.observe(viewLifecycleOwner) {
            iconsAdapter.submitList(it)
            binding.loadingBar.isVisible = false
            // The button shows only when oh5.k() is false and some item is not unlocked; an item
            // that is not an Icon also counts, because the null from the cast is not equal to
            // true.
            binding.batchUnlockTV.isVisible = !oh5.k() && it.any { item -> (item as? Icon)?.unlocked != true }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle restarts collection each time the view reaches STARTED and cancels
            // it when the view stops, so no dialog is shown from a stopped view.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                iconInstallViewModel.showIconPermission.collect { showPermission ->
                    if (showPermission) {
                        GeneralDialogFragment.setContent(getString(R.string.shortcut_permission))
                            .setNegativeText(getString(R.string.dialog_cancel))
                            .setNegativeClick {
                                true
                            }
                            .setPositiveText(getString(R.string.action_ok))
                            .setPositiveColor(R.color.font_create_positive_text_color)
                            .setPositiveClick {
                                iconInstallViewModel.setStartPermissionActivity(true)
                                v55.g(requireActivity())
                                true
                            }
                            .build().showAllowingStateLoss(childFragmentManager, "shortcut_permission")
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                iconInstallViewModel.installSuccess.collect {
                    // An empty success list is skipped so that it[0] below cannot throw.
                    if (it.isEmpty()) {
                        return@collect
                    }
                    // An empty selection means a single-icon install, so only the first installed
                    // icon is reported; otherwise the selection and the installed list are
                    // reported together.
                    if (unlockingIcons.isEmpty()) {
                        iconsDetailViewModel.reportApplied(activity?.intent, it[0])
                    } else {
                        iconsDetailViewModel.reportApplied(activity?.intent, unlockingIcons, it)
                    }
                    fe.j()
                }
            }
        }
        iconsAdapter.installClickEvent.observe(viewLifecycleOwner, EventObserver { icon ->
            if (icon.appInfo == null) {
                mr5.b(R.string.icon_alert)
                return@EventObserver
            }
            // A direct install starts a single-icon flow, so lists left from an earlier selection
            // are cleared, which keeps the success report on its single-icon branch.
            unlockingIcons.clear()
            toBeInstalledIcons.clear()
            iconInstallViewModel.installShortcut(requireContext(), icon)
            iconsDetailViewModel.reportApplyClick(activity?.intent, icon)
        })
        iconsAdapter.unlockClickEvent.observe(viewLifecycleOwner, EventObserver { icon ->
            unlockingIcons.clear()
            toBeInstalledIcons.clear()
            val unlockFragment = UnlockBottomSheetFragment.newInstance(this)
            UnlockBottomSheetFragment.setTrackSpec(
                unlockFragment,
                iconsDetailViewModel.buildIconParams(activity?.intent, icon)
            )
            unlockFragment.showAllowingStateLoss(childFragmentManager, "UnlockSheetFragment")
            iconsDetailViewModel.reportUnlockClick(activity?.intent, icon)
        })
        iconsAdapter.editClickEvent.observe(viewLifecycleOwner) {
            // The dialog goes on parentFragmentManager because setFragmentResultListener below
            // listens on that same manager; the edit event stays in the LiveData and is read back
            // there.
            AppSelectDialogFragment().showAllowingStateLoss(parentFragmentManager, "app_select")
        }
        iconsAdapter.checkIconsChanged.observe(viewLifecycleOwner) {
            val count = it.size
            // Example: three checked icons give the batch_unlock_icon text with 3 and an enabled
            // button, while zero gives select_icons and a disabled button.
            binding.batchUnlockTV.text = if (count > 0) {
                getString(R.string.batch_unlock_icon, count)
            } else {
                getString(R.string.select_icons)
            }
            binding.batchUnlockTV.isEnabled = count > 0
        }
        binding.batchUnlockTV.setOnClickListener {
            // A null value means nothing was ever checked and a size of 0 means the checks were
            // cleared; both leave the click doing nothing.
            val unlockList = iconsAdapter.checkIconsChanged.value ?: return@setOnClickListener
            val size = unlockList.size
            if (size <= 0) {
                return@setOnClickListener
            }
            toBeInstalledIcons.clear()
            unlockingIcons.clear()
            // The list is copied, but the Icon objects are shared with the adapter, so setting
            // unlocked later changes the same objects it holds.
            unlockingIcons.addAll(unlockList)
            // One checked icon uses the single unlock sheet and two or more use the batch sheet
            // with the count; unlockingIcons stays filled in both cases, so the callbacks act on
            // the selection.
            if (size == 1) {
                val unlockFragment = UnlockBottomSheetFragment.newInstance(this)
                UnlockBottomSheetFragment.setTrackSpec(
                    unlockFragment,
                    iconsDetailViewModel.buildIconParams(activity?.intent, unlockList[0])
                )
                unlockFragment.showAllowingStateLoss(childFragmentManager, "UnlockSheetFragment")
            } else {
                BatchUnlockBottomSheetFragment.newInstance(this, size)
                    .showAllowingStateLoss(childFragmentManager, "BatchUnlockFragment")
            }
            iconsDetailViewModel.reportUnlockClick(activity?.intent, unlockList)
        }
        setFragmentResultListener("app_select_result") { _, bundle ->
            val editIndex = iconsAdapter.editClickEvent.value?.b() ?: return@setFragmentResultListener
            val pkg = bundle.getString("app_select_package") ?: return@setFragmentResultListener
            val appInfo = cd.b(pkg)
            if (appInfo != null) {
                iconsAdapter.updateAppInfo(editIndex, appInfo)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel: ThemePackDetailViewModel by activityViewModels()
        // With no pack in the activity's view model, attach is skipped.
        val pack = viewModel.getThemePackItem() ?: return
        iconsDetailViewModel.attach(pack)
    }

    override fun onUserVisibleChanged(isVisibleToUser: Boolean) {
        super.onUserVisibleChanged(isVisibleToUser)
        if (isVisibleToUser) {
            // The current checked selection, which may be null, goes with each show report.
            iconsDetailViewModel.reportIconShow(activity?.intent, iconsAdapter.checkIconsChanged.value)
        }
    }

    override fun setResourceListener(listener: lr4?) {
        this.onDownloadListener = listener
    }

    override fun unlockResource() {
        // The first selected icon when a selection is pending, else the last single-icon click
        val unlockIcon = unlockingIcons.firstOrNull() ?: iconsAdapter.unlockClickEvent.value?.b() ?: return
        // The view model, the shared Icon object and the adapter are each updated, so the list and
        // the counts in later callbacks agree.
        iconsDetailViewModel.unlockIcon(unlockIcon)
        unlockIcon.unlocked = true
        iconsAdapter.onIconUnlocked(unlockIcon)
        // A single click reports just the one icon, while a pending selection is reported as a
        // whole.
        if (unlockingIcons.isEmpty()) {
            iconsDetailViewModel.reportUnlocked(activity?.intent, unlockIcon)
        } else {
            iconsDetailViewModel.reportUnlocked(activity?.intent, unlockingIcons)
        }
        // The listener set through setResourceListener, if any, is notified last.
        onDownloadListener?.onDownloaded()
    }

    override fun batchUnlockResource(index: Int) {
        // index refers to unlockingIcons; an index out of range returns without unlocking
        // anything.
        val unlockIcon = unlockingIcons.getOrNull(index) ?: return
        iconsDetailViewModel.unlockIcon(unlockIcon)
        unlockIcon.unlocked = true
        iconsAdapter.onIconUnlocked(unlockIcon)
        // Only icons with appInfo can be installed later, so the others are unlocked but not
        // queued.
        if (unlockIcon.appInfo != null) {
            toBeInstalledIcons.add(unlockIcon)
        }
    }

    override fun buildVipTrackSpec(): TrackSpec {
        // Example: five selected icons of which two are unlocked pass those two icons, 2 and 5 to
        // buildIconsParams.
        val unlockSizeList = unlockingIcons.filter { it.unlocked }
        return iconsDetailViewModel.buildIconsParams(activity?.intent, unlockSizeList, unlockSizeList.size, unlockingIcons.size)
    }

    override fun applyResource() {
        // Same choice of icon as unlockResource: the first selected icon, else the last
        // single-icon click.
        val installIcon = unlockingIcons.firstOrNull() ?: iconsAdapter.unlockClickEvent.value?.b() ?: return
        // Without appInfo no shortcut is installed, and the icon_alert message goes to mr5.b
        // instead.
        if (installIcon.appInfo == null) {
            mr5.b(R.string.icon_alert)
            return
        }
        iconInstallViewModel.installShortcut(requireContext(), installIcon)
        if (unlockingIcons.isEmpty()) {
            iconsDetailViewModel.reportApplyClick(activity?.intent, installIcon)
        } else {
            // The selection is passed twice, as both the selected list and the applied list.
            iconsDetailViewModel.reportApplyClick(activity?.intent, unlockingIcons, unlockingIcons)
        }
    }

    override fun batchApplyResource() {
        // With nothing queued, nothing is installed and icon_alert is shown; the apply click is
        // reported in both cases.
        if (toBeInstalledIcons.isNotEmpty()) {
            iconInstallViewModel.installAllShortCut(requireContext(), toBeInstalledIcons)
        } else {
            mr5.b(R.string.icon_alert)
        }
        iconsDetailViewModel.reportApplyClick(activity?.intent, unlockingIcons, toBeInstalledIcons)
    }

    override fun onUnlockDismissed() {
        // The count only tells whether anything was unlocked while the sheet was open; with none,
        // both the report and the button refresh are skipped.
        val unlockIconsCount = unlockingIcons.count { it.unlocked }
        if (unlockIconsCount > 0) {
            iconsDetailViewModel.reportUnlocked(activity?.intent, unlockingIcons)
        }
        if (unlockIconsCount > 0) {
            vv1.a(this) {
                // Recomputed from the adapter rather than from the selection, so the button hides
                // once no locked icon remains.
                binding.batchUnlockTV.isVisible = !oh5.k() && iconsAdapter.hasLockedIcons()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        iconInstallViewModel.onResume(requireContext())
        if (oh5.h()) {
            iconsDetailViewModel.onSubscribeChange()
        }
        rb2.f(requireActivity())
        jb2.f(requireActivity())
        qb2.a().f(requireActivity())
    }

    override fun onPause() {
        super.onPause()
        iconInstallViewModel.onPause()
    }

    override fun getResourcePage(): FragmentActivity = requireActivity()

    override fun getUnlockAd(): iw1 {
        return rb2
    }

    override fun getEmbeddedAd(): k71 {
        return qb2.a()
    }

    override fun getUnlockedTitle(): String {
        return getString(R.string.unlock_icon_successfully)
    }

    private fun loadFeedAd() {
        // The insert runs inside vv1.a with this fragment, from jb2.e's callback; a null from
        // jb2.h() inserts nothing.
        jb2.e(requireActivity()) {
            vv1.a(this@IconsDetailFragment) {
                jb2.h()?.let {
                    iconsAdapter.insertFeedAd(it)
                }
            }
        }
    }
}
