/*
 * Shows one saved DIY cool font by key, filled from CoolFontEditorViewModel, and offers edit,
 * delete and apply. initViews first reads the key and TrackSpec from the intent, then registers
 * observers and attaches the view model, which drives the list, the apply label and closing after
 * a delete. While the font still needs unlocking, apply opens UnlockBottomSheetFragment instead;
 * as the i16 host this activity answers with unlockResource, which refreshes the label, and
 * applyResource, which applies and closes.
 */
package com.quaberia.diy.coolfont.complete

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import base.BindingActivity
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.app.track.TrackSpec
import com.chartboost.heliumsdk.impl.a86
import com.chartboost.heliumsdk.impl.i16
import com.chartboost.heliumsdk.impl.iw1
import com.chartboost.heliumsdk.impl.j14
import com.chartboost.heliumsdk.impl.k71
import com.chartboost.heliumsdk.impl.kx2
import com.chartboost.heliumsdk.impl.lr4
import com.chartboost.heliumsdk.impl.lx2
import com.chartboost.heliumsdk.impl.mx2
import com.chartboost.heliumsdk.impl.qs5
import com.chartboost.heliumsdk.impl.rg0
import com.chartboost.heliumsdk.impl.yc
import com.quaberia.diy.coolfont.editor.CoolFontEditorListAdapter
import com.quaberia.diy.coolfont.editor.CoolFontEditorViewModel
import com.quaberia.diy.coolfont.editor.EditorCoolFontActivity
import com.synovik.inputmethod.databinding.ActivityCoolFontCompleteBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * A saved DIY cool font: its letters, delete, and apply (after an unlock while it is locked).
 */
class CoolFontCompleteActivity : BindingActivity<ActivityCoolFontCompleteBinding>(), i16 {

    private val viewModel: CoolFontEditorViewModel by viewModels { a86.a(this) }
    private var key = ""
    private var track = TrackSpec()

    /**
     * Both part callbacks hand the chosen part type, this font's key and the tracking to rg0.a.i,
     * then close this page; a simply forwards to b.
     */
    private val partListener = object : j14 {
        override fun a(partType: Int) = b(partType)

        override fun b(partType: Int) {
            rg0.a.i(this@CoolFontCompleteActivity, key, partType, track)
            finish()
        }
    }

    override fun getViewBinding() = ActivityCoolFontCompleteBinding.inflate(layoutInflater)

    override fun getPageName() = "cool_font_complete_page"

    override fun initViews() {
        key = intent.getStringExtra(KEY_COOL_FONT_ID) ?: ""
        // With no tracking in the intent, a fresh TrackSpec names this page as its source.
        track = qs5.h(intent) ?: TrackSpec().apply { pageName = getPageName() }
        val adapter = CoolFontEditorListAdapter(this, partListener)
        binding.recyclerList.adapter = adapter
        binding.ivBack.setOnClickListener { finish() }
        binding.tvEdit.setOnClickListener {
            // Edit opens the editor for the same key with the same tracking, then closes this
            // page.
            yc.b(this, Intent(this, EditorCoolFontActivity::class.java).putExtra(KEY_COOL_FONT_ID, key).also { qs5.a(it, track) })
            finish()
        }
        binding.tvDelete.setOnClickListener { viewModel.deleteItem() }
        binding.tvApply.setOnClickListener {
            // A true hasUnlock means the font is still locked, so the unlock sheet is shown
            // instead of applying; showAction picks the button label from the same flag.
            if (viewModel.hasUnlock) {
                UnlockBottomSheetFragment.showDialog(
                    UnlockBottomSheetFragment.newBuilder(0).setTrackSpec(viewModel.buildReportTrackSpec()).build(this),
                    supportFragmentManager
                )
            } else {
                applyResource()
            }
        }
        // The list follows items, each coolFont change only refreshes the apply label, and a true
        // deleteResult closes the page.
        viewModel.items.observe(this) { adapter.setData(it) }
        viewModel.coolFont.observe(this) { showAction() }
        viewModel.deleteResult.observe(this) { if (it) finish() }
        // Tracking is attached before the font is loaded by key in result mode.
        viewModel.attachReportTrack(track, 0)
        viewModel.attach(CoolFontEditorViewModel.TYPE_RESULT, key)
    }

    private fun showAction() {
        binding.tvApply.setText(if (viewModel.hasUnlock) R.string.unlock else R.string.apply)
    }

    /**
     * No resource listener is kept; the one passed in is ignored.
     */
    override fun setResourceListener(listener: lr4?) {}

    /**
     * After an unlock the view model is told, and the label is re-read from hasUnlock, switching
     * it to apply.
     */
    override fun unlockResource() {
        viewModel.onUnlockedCoolFont()
        showAction()
    }

    /**
     * Reached from the apply button when unlocked and as an i16 callback; either way it applies
     * the font and closes.
     */
    override fun applyResource() {
        viewModel.applyDiyCoolFont(this)
        finish()
    }

    override fun getUnlockedTitle(): String = getString(R.string.unlock)

    override fun getResourcePage(): FragmentActivity = this

    /**
     * Both ads are looked up by the TEXT_ART placement value.
     */
    override fun getEmbeddedAd(): k71 = lx2.b.a(kx2.TEXT_ART.value)

    override fun getUnlockAd(): iw1 = mx2.b.a(kx2.TEXT_ART.value)

    companion object {
        // Same string as CreateCoolFontActivity's key extra; it is also the extra name used when
        // opening EditorCoolFontActivity.
        private const val KEY_COOL_FONT_ID = "key_cool_font_id"

        // The tracking is added with qs5.a, and initViews looks it up with qs5.h.
        fun createIntent(context: Context, key: String, spec: TrackSpec): Intent =
            Intent(context, CoolFontCompleteActivity::class.java).putExtra(KEY_COOL_FONT_ID, key).also { qs5.a(it, spec) }
    }
}
