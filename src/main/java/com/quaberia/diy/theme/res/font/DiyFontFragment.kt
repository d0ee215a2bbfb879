/*
 * Shows the font tab's list and makes a tapped font the theme's key font through the shared
 * CreateThemeViewModel. Before selecting, it asks DiyFontViewModel whether the font is still
 * locked. A locked font is stored as FontOtherManager.selectedFont and its unlock page is opened.
 * When that page returns RESULT_OK, the font named by selectedFont is looked up in the list again
 * and goes through the same click path.
 */
package com.quaberia.diy.theme.res.font

import android.app.Activity
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import com.bralerix.app.track.TrackSpec
import com.bralerix.handwriting.other.FontOtherManager
import com.chartboost.heliumsdk.impl.a86
import com.chartboost.heliumsdk.impl.yc
import com.quaberia.diy.theme.create.CreateThemeViewModel
import com.quaberia.diy.theme.res.DiyResBaseFragment
import com.quaberia.diy.theme.res.font.model.DiyFontInfoItem
import com.wallo.util.EventObserver

/** The maker's font tab: a pick becomes the theme's key font; a locked one goes through its unlock page first. */
class DiyFontFragment : DiyResBaseFragment() {

    private val viewModel by activityViewModels<DiyFontViewModel> { a86.b(this) }

    private val shareViewModel by activityViewModels<CreateThemeViewModel> { a86.b(this) }

    private lateinit var fontAdapter: DiyFontAdapter

    /** A font used on the unlock page is the one FontOtherManager holds as selected. */
    private val unlockFont = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val unlocked = FontOtherManager.selectedFont?.fontKey
        // The lock is checked again on the way back in, so a font is selected only once lockedFont
        // returns null.
        if (result.resultCode == Activity.RESULT_OK) fontAdapter.list.firstOrNull { it.info.fontName == unlocked }?.let { onItemClick(it) }
    }

    override fun initViews() {
        super.initViews()
        fontAdapter = DiyFontAdapter(requireActivity())
        // Adapter taps and clicks relayed through the view model share this handler.
        fontAdapter.onItemClick = ::onItemClick
        applyRecyclerview { adapter = fontAdapter }
    }

    override fun initObservers() {
        super.initObservers()
        viewModel.fonts.observe(viewLifecycleOwner) {
            fontAdapter.setList(it)
            // Slot 2 of the shared list holds the fonts.
            shareViewModel.putShareList(2, fontAdapter.list)
            onFetchDataCompleted()
        }
        viewModel.onItemClick.observe(viewLifecycleOwner, EventObserver<DiyFontInfoItem> { onItemClick(it) })
    }

    private fun onItemClick(item: DiyFontInfoItem) {
        val locked = viewModel.lockedFont(item)
        if (locked != null) {
            // The locked font is stored globally before the unlock page opens, which is where the
            // result callback reads it back.
            FontOtherManager.selectedFont = locked
            yc.a(unlockFont, FontOtherManager.createUnlockIntent(requireContext(), TrackSpec().apply { pageName = "diy_theme_create" }))
            return
        }
        fontAdapter.selectItem(item)
        // The adapter is marked first, then the shared view model gets the font.
        shareViewModel.setFont(item)
    }

    override val hasData: Boolean
        get() = !viewModel.fonts.value.isNullOrEmpty()

    // The activity-scoped view model keeps the items with their selection across recreation.
    override fun onRecoverLastItem(savedInstanceState: Bundle?) {
    }

    override fun saveLastSelectItem(outState: Bundle) {
    }

    companion object {
        fun newInstance(): DiyFontFragment = DiyFontFragment().apply { arguments = Bundle() }
    }
}
