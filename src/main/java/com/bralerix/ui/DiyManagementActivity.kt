/*
 * Shows DIY themes in a two-column grid under one expandable header, built with an expandable item
 * manager that wraps the adapter. The edit button toggles editing, which relabels itself, switches
 * the adapter's mode and rebinds all rows. The adapter refreshes its data each time the page
 * resumes.
 */
package com.bralerix.ui

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BindingActivity
import com.bralerix.ui.adapter.DiyManagementExpandableAdapter
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager
import com.synovik.inputmethod.databinding.ActivityDiyManagementBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** The user's DIY themes: apply one, make a new one, or edit and delete them in edit mode. */
class DiyManagementActivity : BindingActivity<ActivityDiyManagementBinding>() {

    /**
     * null: no saved expansion state is restored.
     */
    private val expandableManager = RecyclerViewExpandableItemManager(null)
    private lateinit var adapter: DiyManagementExpandableAdapter
    private var editing = false

    override fun getViewBinding(): ActivityDiyManagementBinding = ActivityDiyManagementBinding.inflate(layoutInflater)

    override fun getPageName(): String = "DiyManagementActivity"

    override fun initViews() {
        adapter = DiyManagementExpandableAdapter(arrayOf(getString(R.string.uitheme_my_diy_themes)), expandableManager)
        binding.rvThemes.layoutManager = GridLayoutManager(this, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Flat grid positions are mapped to group and child positions; a header has no
                    // child, so it spans both columns while each theme takes one, e.g. a header at
                    // 0 spans 2 and themes at 1 and 2 share a row.
                    val packed = expandableManager.getExpandablePosition(position)
                    return if (RecyclerViewExpandableItemManager.getPackedPositionChild(packed) == RecyclerView.NO_POSITION) 2 else 1
                }
            }
        }
        // The RecyclerView gets the wrapped adapter, whose flat positions getSpanSize translates
        // through expandableManager.
        binding.rvThemes.adapter = expandableManager.createWrappedAdapter(adapter)
        expandableManager.attachRecyclerView(binding.rvThemes)
        binding.ivBack.setOnClickListener { finish() }
        binding.tvEdit.setOnClickListener { setEditing(!editing) }
    }

    private fun setEditing(editing: Boolean) {
        this.editing = editing
        binding.tvEdit.setText(if (editing) R.string.uitheme_done else R.string.uitheme_edit)
        adapter.setEditing(editing)
        adapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        adapter.updateUI()
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, DiyManagementActivity::class.java)
    }
}
