/*
 * Hosts a WidgetLibraryFragment and acts as its EditManager. The toolbar's delete button enters
 * edit mode and the confirm button leaves it; each swaps which of the two icons is visible and
 * forwards the action to whichever EditablePage registered most recently. Pages register
 * themselves on resume and unregister on pause, and they are held only weakly. The intent extras
 * "widgetSize", "appWidgetId" and "source" are read once in initViews and passed to the fragment.
 */
package com.bralerix.app.main.mine.download

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import base.BindingActivity
import com.chartboost.heliumsdk.impl.EditManager
import com.chartboost.heliumsdk.impl.EditablePage
import com.kk.widget.library.WidgetLibraryFragment
import com.synovik.inputmethod.databinding.ActivityMineDownloadBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import java.lang.ref.WeakReference

class MineDownloadActivity : BindingActivity<ActivityMineDownloadBinding>(), EditManager {
    companion object {
        @JvmStatic
        fun intent(context: Context, extras: Bundle): Intent {
            return Intent(context, MineDownloadActivity::class.java)
                .apply {
                    putExtras(extras)
                }
        }
    }

    /**
     * Weak, so the activity never keeps a page alive; when it is null or cleared, toolbar actions
     * only toggle the icons.
     */
    private var currentEditorRef: WeakReference<EditablePage>? = null

    private var hasOpenEdit = false
    private var size = -1
    private var appWidgetId = 0
    private var source = "widget_library"

    override fun getViewBinding(): ActivityMineDownloadBinding {
        return ActivityMineDownloadBinding.inflate(layoutInflater, null, false)
    }

    override fun initObservers() {
        binding.imgToolbarBack.setOnClickListener {
            finish()
        }
        binding.imgToolbarDelete.setOnClickListener {
            toEditStatus()
        }
        binding.imgToolbarConfirm.setOnClickListener {
            confirmEdit()
        }
    }

    override fun initViews() {
        // Missing extras fall back to -1, 0 and "widget_library".
        size = intent?.getIntExtra("widgetSize", -1) ?: -1
        appWidgetId = intent?.getIntExtra("appWidgetId", 0) ?: 0
        source = intent?.getStringExtra("source")
            ?: "widget_library"

        // After recreation the fragment manager restores the fragment, but its editManager field
        // starts out null again, so the fragment is re-attached either way.
        val restored = supportFragmentManager.findFragmentById(R.id.contentContainer) as? WidgetLibraryFragment
        val fragment = restored ?: WidgetLibraryFragment.newInstance(size, source, appWidgetId)
        fragment.attachEditManager(this)

        // Adding only when nothing was restored keeps a second fragment from stacking in the
        // container.
        if (restored == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.contentContainer, fragment)
                .commitAllowingStateLoss()
        }
    }

    private fun toEditStatus() {
        binding.imgToolbarDelete.visibility = View.GONE
        binding.imgToolbarConfirm.visibility = View.VISIBLE
        currentEditorRef?.get()?.toEditStatus()
        hasOpenEdit = true
    }

    override fun confirmEdit() {
        binding.imgToolbarDelete.visibility = View.VISIBLE
        binding.imgToolbarConfirm.visibility = View.GONE
        currentEditorRef?.get()?.confirmEdit()
        hasOpenEdit = false
    }

    override fun registerEditor(editor: EditablePage) {
        // A newly resumed page replaces the previous one as the target.
        currentEditorRef?.clear()
        currentEditorRef = WeakReference(editor)
    }

    override fun unregisterEditor(editor: EditablePage) {
        // Only clear the reference while it still points to this editor.
        currentEditorRef?.takeIf {
            // For example, if page B registers before page A pauses, A's unregister call leaves
            // the reference to B in place.
            it.get() == editor
        }?.clear()
    }
}
