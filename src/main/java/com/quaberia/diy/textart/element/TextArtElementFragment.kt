/*
 * Builds element groups from paired string-array resources, marks the element already picked, and
 * shows each group as a tab page through TextArtElementPageAdapter. A tap on any page reaches
 * onElementClick, which posts the element to the activity-scoped TextArtSharedViewModel; the
 * observer then hands each new pick to the page adapter so every page can follow it. If nothing is
 * picked yet when the view is built, the first element of the first group becomes the pick.
 */
package com.quaberia.diy.textart.element

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import base.BindingFragment
import com.chartboost.heliumsdk.impl.u04
import com.google.android.material.tabs.TabLayoutMediator
import com.quaberia.diy.textart.element.list.TextArtElementListFragment
import com.quaberia.diy.textart.create.TextArtSharedViewModel
import com.quaberia.diy.textart.model.element.TextArtElementGroup
import com.quaberia.diy.textart.model.option.TextArtOption
import com.synovik.inputmethod.databinding.FragmentTextArtElementBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** The text-art editor's element tabs; the element picked on any page is the one painted. */
class TextArtElementFragment : BindingFragment<FragmentTextArtElementBinding>() {

    private val sharedViewModel by activityViewModels<TextArtSharedViewModel>()
    private var pageAdapter: TextArtElementPageAdapter? = null
    /**
     * One listener object goes both to pages the adapter makes and to pages restored by the child
     * fragment manager.
     */
    private val onElementClick = object : u04<TextArtOption> {
        override fun a(item: TextArtOption) = sharedViewModel.selectOption(item)
    }

    /** Pages the pager restores after a recreation are not made by the adapter: hand them the click too. */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        childFragmentManager.addFragmentOnAttachListener { _, fragment ->
            (fragment as? TextArtElementListFragment)?.setOnItemClickListener(onElementClick)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTextArtElementBinding =
        FragmentTextArtElementBinding.inflate(inflater, container, false)

    override fun initViews() {
        val groups = loadGroups()
        val selected = sharedViewModel.invokeOption.value
            ?: groups.firstOrNull()?.elements?.firstOrNull()?.also { sharedViewModel.selectOption(it) }
        // Elements are matched by text, so equal texts in two groups are both marked.
        groups.forEach { group -> group.elements.forEach { it.hasSelect = it.text == selected?.text } }
        val adapter = TextArtElementPageAdapter(this, groups, onElementClick)
        pageAdapter = adapter
        binding.viewPager.adapter = adapter
        // The page adapter also listens to tab changes.
        binding.tabLayout.addOnTabSelectedListener(adapter)
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.customView = TextView(requireContext()).apply {
                // TabLayout looks for a custom view's text1 child to style it as the tab text.
                id = android.R.id.text1
                text = adapter.getTitle(position)
            }
        }.attach()
    }

    override fun initObservers() {
        sharedViewModel.invokeOption.observe(viewLifecycleOwner) { pageAdapter?.notifyOptionSelected(it) }
    }

    override fun onDestroyView() {
        // Listeners are cleared and the adapter dropped with the view, so the observer's null
        // check skips picks that arrive while no view exists.
        pageAdapter?.clearChangeListeners()
        pageAdapter = null
        super.onDestroyView()
    }

    private fun loadGroups(): List<TextArtElementGroup> {
        val titles = resources.getStringArray(R.array.diy_text_art_element_titles)
        val arrays = resources.obtainTypedArray(R.array.diy_text_art_element_groups)
        // Titles and groups pair by index: entry i of the groups array is the id of a string array
        // holding the texts of group i.
        val groups = titles.mapIndexed { index, title ->
            val texts = resources.getStringArray(arrays.getResourceId(index, 0))
            TextArtElementGroup(title, texts.mapTo(ArrayList()) { TextArtOption(0, it, it) })
        }
        // The TypedArray is recycled only after every id has been read from it.
        arrays.recycle()
        return groups
    }

    companion object {
        fun newInstance(): TextArtElementFragment = TextArtElementFragment()
    }
}
