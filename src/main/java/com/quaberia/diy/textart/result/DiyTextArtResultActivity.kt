/*
 * Shows a saved DIY text art and lets the user copy it to the clipboard or delete it. initViews
 * wires the buttons and registers observers on the view model's content, status and delete result,
 * then attaches the view model to the key taken from the intent. While the status is LOCKED, the
 * action button asks the view model to wait for the unlock ad and opens the unlock sheet.
 * unlockResource then ends that wait and marks the art unlocked, and from then on the same button
 * copies. A successful delete closes the page.
 */
package com.quaberia.diy.textart.result

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import base.BindingActivity
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.app.track.TrackSpec
import com.chartboost.heliumsdk.impl.i16
import com.chartboost.heliumsdk.impl.iw1
import com.chartboost.heliumsdk.impl.k71
import com.chartboost.heliumsdk.impl.kx2
import com.chartboost.heliumsdk.impl.lr4
import com.chartboost.heliumsdk.impl.lx2
import com.chartboost.heliumsdk.impl.mx2
import com.chartboost.heliumsdk.impl.qs5
import com.chartboost.heliumsdk.impl.re0
import com.synovik.inputmethod.databinding.ActivityTextArtResultBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * A saved DIY text art: copy it (after an unlock while it is locked) or delete it.
 */
class DiyTextArtResultActivity : BindingActivity<ActivityTextArtResultBinding>(), i16 {

    private val viewModel: DiyTextArtResultViewModel by viewModels()

    override fun getViewBinding() = ActivityTextArtResultBinding.inflate(layoutInflater)

    override fun getPageName() = "diy_textart_result"

    override fun initViews() {
        binding.ivBack.setOnClickListener { finish() }
        binding.tvDelete.setOnClickListener { viewModel.deleteItem() }
        binding.tvAction.setOnClickListener {
            // A locked art never reaches the clipboard. The unlock sheet is tracked with the spec
            // carried in the intent, or with a new one named after this page when the intent has
            // none.
            if (viewModel.status.value == re0.LOCKED) {
                viewModel.waitUnlockAd()
                val spec = qs5.h(intent) ?: TrackSpec().apply { pageName = getPageName() }
                UnlockBottomSheetFragment.showDialog(UnlockBottomSheetFragment.newBuilder(0).setTrackSpec(spec).build(this), supportFragmentManager)
            } else {
                applyResource()
            }
        }
        viewModel.textArtContent.observe(this) { binding.tvContent.text = it?.content }
        // The button label follows the status: Unlock while the art is locked, Copy in every other
        // state.
        viewModel.status.observe(this) { binding.tvAction.setText(if (it == re0.LOCKED) R.string.unlock else R.string.diy_copy) }
        viewModel.deleteResult.observe(this) { if (it) finish() }
        // Observers are registered before attach, so whatever the view model posts for this key
        // reaches the views.
        viewModel.attach(intent.getStringExtra(KEY_TEXT_ART_ID) ?: "")
    }

    /**
     * No listener is kept here. This page learns of an unlock only through unlockResource.
     */
    override fun setResourceListener(listener: lr4?) {}

    override fun unlockResource() {
        // The wait for the ad is ended first, and only then is the art marked unlocked, which
        // flips the status and the button label.
        viewModel.closeWaitUnlockAd()
        viewModel.unlocked()
    }

    override fun applyResource() {
        // Nothing is copied until the content has loaded.
        val content = viewModel.textArtContent.value?.content ?: return
        getSystemService(ClipboardManager::class.java)?.setPrimaryClip(ClipData.newPlainText("DiyTextArt", content))
        Toast.makeText(this, R.string.copy_remind, Toast.LENGTH_SHORT).show()
    }

    override fun getUnlockedTitle(): String = getString(R.string.unlock)

    override fun getResourcePage(): FragmentActivity = this

    override fun getEmbeddedAd(): k71 = lx2.b.a(kx2.TEXT_ART.value)

    override fun getUnlockAd(): iw1 = mx2.b.a(kx2.TEXT_ART.value)

    companion object {
        private const val KEY_TEXT_ART_ID = "key_text_art_id"

        // Builds the intent that initViews reads: the art's key under KEY_TEXT_ART_ID, plus the
        // track spec.
        fun createIntent(context: Context, key: String, spec: TrackSpec): Intent =
            Intent(context, DiyTextArtResultActivity::class.java).putExtra(KEY_TEXT_ART_ID, key).also { qs5.a(it, spec) }
    }
}
