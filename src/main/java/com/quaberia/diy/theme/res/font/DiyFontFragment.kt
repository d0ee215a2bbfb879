package com.quaberia.diy.theme.res.font

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import com.chartboost.heliumsdk.impl.a86
import com.quaberia.diy.theme.create.CreateThemeViewModel
import com.quaberia.diy.theme.res.DiyResBaseFragment
import com.quaberia.diy.theme.res.font.model.DiyFontInfoItem
import com.wallo.util.EventObserver

/** The maker's font tab: a pick becomes the theme's key font. */
class DiyFontFragment : DiyResBaseFragment() {

    private val viewModel by activityViewModels<DiyFontViewModel> { a86.b(this) }

    private val shareViewModel by activityViewModels<CreateThemeViewModel> { a86.b(this) }

    private lateinit var fontAdapter: DiyFontAdapter

    override fun initViews() {
        super.initViews()
        fontAdapter = DiyFontAdapter(requireActivity())
        fontAdapter.onItemClick = ::onItemClick
        applyRecyclerview { adapter = fontAdapter }
    }

    override fun initObservers() {
        super.initObservers()
        viewModel.fonts.observe(viewLifecycleOwner) {
            fontAdapter.setList(it)
            shareViewModel.putShareList(2, fontAdapter.list)
            onFetchDataCompleted()
        }
        viewModel.onItemClick.observe(viewLifecycleOwner, EventObserver<DiyFontInfoItem> { onItemClick(it) })
    }

    private fun onItemClick(item: DiyFontInfoItem) {
        fontAdapter.selectItem(item)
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
