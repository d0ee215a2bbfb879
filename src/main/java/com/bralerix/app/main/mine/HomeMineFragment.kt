/*
 * Hosts the mine pages in a tabbed ViewPager2, with a toolbar that switches edit mode for the page
 * in front. Pages register themselves through the EditManager methods. Only a WeakReference to the
 * latest page is kept, so this fragment does not hold pages alive. Delete enters edit mode on that
 * page and confirm leaves it, while hasOpenEdit records which state is on.
 */
package com.bralerix.app.main.mine

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BindingFragment
import com.bralerix.app.main.mine.download.EditableBindingFragment
import com.chartboost.heliumsdk.impl.EditManager
import com.chartboost.heliumsdk.impl.EditablePage
import com.google.android.material.tabs.TabLayoutMediator
import com.synovik.inputmethod.databinding.FragmentHomeMineBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import java.lang.ref.WeakReference

/** Mine pages (MineDownloadFragmentAdapter) with a toolbar whose delete / confirm drive the page in front. */
class HomeMineFragment : BindingFragment<FragmentHomeMineBinding>(), EditManager {

    /**
     * The page that receives the toolbar's edit and confirm; it is cleared when that page
     * unregisters.
     */
    private var currentEditorRef: WeakReference<EditablePage>? = null

    /**
     * Written only by toEditStatus and confirmEdit.
     */
    var hasOpenEdit = false
        private set

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentHomeMineBinding =
        FragmentHomeMineBinding.inflate(inflater, parent, false)

    override fun initViews() {
        val titles = resources.getStringArray(R.array.mine_page_titles)
        // Pages restored with this fragment are not made by createFragment, so they get the manager here.
        childFragmentManager.fragments.forEach { (it as? EditableBindingFragment<*>)?.attachEditManager(this) }
        binding.pagerMine.adapter = MineDownloadFragmentAdapter(this, this)
        TabLayoutMediator(binding.tabLayout, binding.pagerMine) { tab, position ->
            tab.text = titles.getOrNull(position)
        }.attach()
        binding.imgToolbarBack.setOnClickListener { requireActivity().finish() }
        binding.imgToolbarDelete.setOnClickListener { toEditStatus() }
        binding.imgToolbarConfirm.setOnClickListener { confirmEdit() }
        // Starts out of edit mode, with delete shown and confirm hidden.
        showEditButtons(false)
    }

    private fun toEditStatus() {
        showEditButtons(true)
        // With no registered page, only the toolbar changes.
        currentEditorRef?.get()?.toEditStatus()
        hasOpenEdit = true
    }

    override fun confirmEdit() {
        // confirmEdit also runs from registerEditor, so the toolbar changes only while a view
        // exists.
        realBinding?.let { showEditButtons(false) }
        // Called from registerEditor, this still reaches the previous page, because the reference
        // is replaced afterwards.
        currentEditorRef?.get()?.confirmEdit()
        hasOpenEdit = false
    }

    private fun showEditButtons(editing: Boolean) {
        binding.imgToolbarDelete.visibility = if (editing) View.GONE else View.VISIBLE
        binding.imgToolbarConfirm.visibility = if (editing) View.VISIBLE else View.GONE
    }

    override fun registerEditor(editor: EditablePage) {
        // A page coming to the front ends the edit mode of the one before.
        if (hasOpenEdit && currentEditorRef?.get() != editor) confirmEdit()
        currentEditorRef = WeakReference(editor)
    }

    override fun unregisterEditor(editor: EditablePage) {
        // Clears only when the page leaving is the registered one, so a page that registered later
        // stays current.
        currentEditorRef?.takeIf { it.get() == editor }?.clear()
    }
}
