/*
 * Lists the user's saved text arts in a two-column staggered grid and acts as the editor that the
 * DIY home's Edit label drives. Items are loaded from s11.t() on start and again whenever the
 * LiveData returned by s11.a_4.g() emits. Each load marks items with the current edit flag and
 * tells the host whether the list is empty. Taps come back through l14.a: in edit mode they remove
 * the item from the adapter and from storage, and otherwise they open it.
 */
package com.bralerix.app.main.diy.textart

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bralerix.app.main.diy.DiyEditItemFragment
import com.chartboost.heliumsdk.impl.l14
import com.chartboost.heliumsdk.impl.qh0
import com.chartboost.heliumsdk.impl.s11
import com.quaberia.diy.textart.model.create.TextArtFeedItem
import com.synovik.inputmethod.databinding.FragmentTextArtTemplateBinding
import kotlinx.coroutines.launch

/** The DIY home's list of the user's text arts: a tap edits one, or deletes it in edit mode. */
class DiyTextArtFragment : DiyEditItemFragment<FragmentTextArtTemplateBinding>(), l14 {

    private var listAdapter: DiyTextArtListAdapter? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTextArtTemplateBinding =
        FragmentTextArtTemplateBinding.inflate(inflater, container, false)

    override fun getName(): String = PAGE_NAME

    /**
     * An adapter that has not been created yet counts as empty, so zero items gives true.
     */
    override fun getHasEmpty(): Boolean = (listAdapter?.itemCount ?: 0) == 0

    override fun initViews() {
        listAdapter = DiyTextArtListAdapter(requireContext()).apply { stateListener = this@DiyTextArtFragment }
        binding.recyclerList.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.recyclerList.adapter = listAdapter
    }

    override fun initObservers() {
        // Observing can deliver the current value at once, so load may run twice on start; the
        // direct call covers a LiveData that has no value yet.
        s11.a_4.g().observe(viewLifecycleOwner) { load() }
        load()
    }

    private fun load() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Setting isEdit from hasOpenEditor keeps the delete marks showing when the list
            // reloads during edit mode.
            val items = s11.t().map { TextArtFeedItem(it.key, it.content).apply { isEdit = hasOpenEditor } }
            listAdapter?.setitems(items)
            // An empty list leaves edit mode at once.
            if (items.isEmpty()) onCloseEditor()
            // Outside edit mode the host is told that editing is complete, so it can refresh its
            // Edit label.
            if (!hasOpenEditor) notifyCompleteEdit()
            notifyEmptyAd(items.isEmpty())
        }
    }

    override fun a(item: TextArtFeedItem) {
        if (hasOpenEditor) {
            // The item leaves the adapter first so the grid updates at once. Storage is deleted in
            // the fragment's lifecycleScope rather than the view's, so destroying the view does
            // not cancel it.
            listAdapter?.deleteFont(item.key)
            lifecycleScope.launch { s11.f(item.key) }
        } else {
            qh0.a.g(requireActivity(), item.key, qh0.a.a(PAGE_NAME, PAGE_NAME))
        }
    }

    override fun onOpenEditor() {
        super.onOpenEditor()
        listAdapter?.openItemsEdit()
        notifyCloseAppBarLayout()
    }

    override fun onCloseEditor() {
        super.onCloseEditor()
        listAdapter?.closeItemsEdit()
    }

    override fun onDestroyView() {
        // The adapter holds this fragment as its stateListener, so it is released together with
        // the view.
        listAdapter = null
        super.onDestroyView()
    }

    companion object {
        private const val PAGE_NAME = "diy_home"
    }
}
