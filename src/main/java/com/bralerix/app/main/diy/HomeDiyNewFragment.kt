/*
 * Hosts the DIY maker cards and one child list fragment in flItems, whose edit mode the Edit label
 * toggles. Each DiyEditItemFragment child is handed this fragment as its f14 listener when it
 * attaches. The editor the label drives exists only between onRegisterChangedListener and
 * unRegisterChangedListener. The child calls back through the f14 methods to report that editing
 * is complete, to show or hide the banner ad, and to collapse the app bar. Clicks on the theme and
 * font cards go through the view model and return as events that navigate; the text-art card
 * navigates directly.
 */
package com.bralerix.app.main.diy

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import base.BindingFragment
import com.bralerix.app.main.diy.textart.DiyTextArtFragment
import com.chartboost.heliumsdk.impl.b21
import com.chartboost.heliumsdk.impl.bi0
import com.chartboost.heliumsdk.impl.e14
import com.chartboost.heliumsdk.impl.f14
import com.chartboost.heliumsdk.impl.id0
import com.chartboost.heliumsdk.impl.qh0
import com.chartboost.heliumsdk.impl.rg0
import com.chartboost.heliumsdk.impl.z3
import com.synovik.inputmethod.databinding.FragmentHomeDiyNewBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * Main-screen tab 3: the DIY maker cards (keyboard theme, cool font, text art) over the user's
 * text arts, whose edit mode the Edit button opens and closes.
 */
class HomeDiyNewFragment : BindingFragment<FragmentHomeDiyNewBinding>(), f14 {

    private val viewModel: HomeDiyViewModel by viewModels()
    private var editor: e14? = null

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentHomeDiyNewBinding =
        FragmentHomeDiyNewBinding.inflate(inflater, parent, false)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is added in onAttach, which comes before the child manager restores its
        // fragments, so a restored list child registers as well as a newly added one.
        childFragmentManager.addFragmentOnAttachListener { _, fragment ->
            (fragment as? DiyEditItemFragment<*>)?.registerChangedListener(this)
        }
    }

    override fun initViews() {
        // After a configuration change the child manager brings the list fragment back by itself,
        // so adding one only into an empty container avoids a second copy.
        if (childFragmentManager.findFragmentById(R.id.flItems) == null) {
            childFragmentManager.beginTransaction().add(R.id.flItems, DiyTextArtFragment()).commit()
        }
        binding.cardDiyTheme.setOnClickListener { viewModel.reportKeyboardTabClick() }
        binding.cardDiyFont.setOnClickListener { viewModel.reportFontTabClick() }
        binding.cardDiyTextArt.setOnClickListener {
            qh0.a.h(requireActivity(), qh0.a.a(PAGE_NAME, PAGE_NAME))
        }
        binding.tvEdit.setOnClickListener {
            // Clicks made before any child has registered an editor do nothing.
            val editor = editor ?: return@setOnClickListener
            // The selected state of tvEdit is the only record of whether editing is open: while it
            // is selected the label reads Done and a click closes the editor.
            if (binding.tvEdit.isSelected) {
                editor.onCloseEditor()
                // getHasEmpty() returning true hides the label, so edit mode cannot be reopened on
                // an empty list.
                onCompleteEdit(editor.getHasEmpty())
            } else {
                editor.onOpenEditor()
                binding.tvEdit.isSelected = true
                binding.tvEdit.setText(R.string.diy_done)
            }
        }
    }

    override fun initObservers() {
        // The handler navigates only when event.a() returns a non-null value.
        viewModel.reportKeyboardTabClickEvent.observe(viewLifecycleOwner) { event ->
            event.a()?.let { bi0.e(requireActivity(), b21.b(PAGE_NAME)) }
        }
        viewModel.reportFontTabClickEvent.observe(viewLifecycleOwner) { event ->
            event.a()?.let { rg0.j(requireActivity(), rg0.a(PAGE_NAME, PAGE_NAME)) }
        }
    }

    override fun onCompleteEdit(hasEmpty: Boolean) {
        // Reads realBinding so that a callback arriving while no view exists is ignored rather
        // than failing.
        val binding = realBinding ?: return
        binding.tvEdit.isSelected = false
        binding.tvEdit.setText(R.string.diy_edit)
        binding.tvEdit.isVisible = !hasEmpty
    }

    override fun onShowOrHideBannerAd(show: Boolean) {
        val binding = realBinding ?: return
        if (show) {
            id0.j(binding.adContainer, requireActivity())
        } else {
            // When hiding, the container is emptied through z3.a and then set to GONE.
            z3.a(binding.adContainer)
            binding.adContainer.isVisible = false
        }
    }

    override fun onCloseAppBarLayout() {
        realBinding?.appBarLayout?.setExpanded(false, true)
    }

    override fun unRegisterChangedListener() {
        // Clearing the editor makes later Edit clicks do nothing until another child registers.
        editor = null
    }

    override fun onRegisterChangedListener(editor: e14) {
        this.editor = editor
    }

    companion object {
        /**
         * Source page name passed to the navigation and tracking calls; DiyTextArtFragment uses
         * the same value.
         */
        private const val PAGE_NAME = "diy_home"

        fun newInstance(): HomeDiyNewFragment = HomeDiyNewFragment()
    }
}
