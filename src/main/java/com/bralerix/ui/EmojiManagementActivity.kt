/*
 * Lists emoji styles in a two-column grid of expandable groups titled from
 * emoji_management_groups, with an edit toggle and a link to the online page. The adapter reports
 * taps through OnEmojiActionListener: an item tap goes to c81.b().e, and onEmojiViewClick starts
 * the system uninstall prompt. updateUI runs on every resume, so a removed app drops out after the
 * prompt.
 */
package com.bralerix.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BindingActivity
import com.bralerix.model.app.Emoji
import com.bralerix.ui.adapter.EmojiManagementExpandableAdapter
import com.chartboost.heliumsdk.impl.c81
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager
import com.synovik.inputmethod.databinding.ActivityEmojiManagementBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** The emoji styles on this phone, downloaded and system: tap applies one, edit mode removes an emoji app. */
class EmojiManagementActivity : BindingActivity<ActivityEmojiManagementBinding>(),
    EmojiManagementExpandableAdapter.OnEmojiActionListener {

    private lateinit var adapter: EmojiManagementExpandableAdapter
    private var editing = false

    override fun getViewBinding() = ActivityEmojiManagementBinding.inflate(layoutInflater)

    override fun getPageName(): String = "EmojiManagementActivity"

    override fun initViews() {
        // null: no saved expansion state; the manager is needed only here, by the wrapper and the
        // span lookup.
        val manager = RecyclerViewExpandableItemManager(null)
        adapter = EmojiManagementExpandableAdapter(resources.getStringArray(R.array.emoji_management_groups), manager)
        adapter.setOnActionClickListener(this)
        val wrapped = manager.createWrappedAdapter(adapter)
        binding.recyclerView.layoutManager = GridLayoutManager(this, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val packed = manager.getExpandablePosition(position)
                    // Header rows report no child position and span both columns; emoji rows take
                    // one, two per row.
                    val child = RecyclerViewExpandableItemManager.getPackedPositionChild(packed)
                    return if (child == RecyclerView.NO_POSITION) 2 else 1
                }
            }
        }
        binding.recyclerView.adapter = wrapped
        manager.attachRecyclerView(binding.recyclerView)
        binding.ivBack.setOnClickListener { finish() }
        binding.tvEdit.setOnClickListener { setEditing(!editing) }
        // Returning from EmojiOnlineActivity runs onResume, so updateUI picks up styles installed
        // there.
        binding.tvMore.setOnClickListener { startActivity(Intent(this, EmojiOnlineActivity::class.java)) }
    }

    override fun onResume() {
        super.onResume()
        adapter.updateUI()
    }

    private fun setEditing(editing: Boolean) {
        this.editing = editing
        // Rebinds every row so each reads the new mode before the label changes.
        adapter.setEditing(editing)
        adapter.notifyDataSetChanged()
        binding.tvEdit.setText(if (editing) R.string.emoji_done else R.string.emoji_edit)
    }

    override fun onEmojiItemClick(emoji: Emoji) {
        c81.b().e(emoji)
    }

    /** Removes a downloaded style by uninstalling its emoji app; the list updates on return. */
    override fun onEmojiViewClick(emoji: Emoji) {
        // The package: URI names the emoji app for ACTION_DELETE; if the user cancels, nothing
        // changes.
        startActivity(Intent(Intent.ACTION_DELETE, Uri.parse("package:" + emoji.pkgName)))
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context) = Intent(context, EmojiManagementActivity::class.java)
    }
}
