/*
 * Shows the finished story from the intent's data URI. A single save button moves through lock,
 * save and saved states held by InsStoryUnlockViewModel. While locked, the button opens
 * UnlockBottomSheetFragment, and the sheet calls back through the i16 methods: unlockResource
 * unlocks in the view model and applyResource saves. Outside the lock state the button saves
 * directly, and each save is announced by a toast through saveAlbumUri. onResume rechecks the
 * unlock status, so returning from another page can change the state without a new intent.
 */
package com.bralerix.app.ui.ins.story.unlock

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import base.BindingActivity
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bumptech.glide.Glide
import com.chartboost.heliumsdk.impl.InsTrackReporter
import com.chartboost.heliumsdk.impl.i16
import com.chartboost.heliumsdk.impl.iw1
import com.chartboost.heliumsdk.impl.k71
import com.chartboost.heliumsdk.impl.l72
import com.chartboost.heliumsdk.impl.lr4
import com.chartboost.heliumsdk.impl.o03
import com.synovik.inputmethod.databinding.ActivityInsStoryUnlockBinding
import com.wallo.util.EventObserver
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** The story's finish page: the made story is unlocked by a rewarded ad or VIP, then saved to the album. */
class InsStoryUnlockActivity : BindingActivity<ActivityInsStoryUnlockBinding>(), i16 {

    private val viewModel by viewModels<InsStoryUnlockViewModel>()
    private var resourceListener: lr4? = null
    /**
     * Built lazily, so the page spec is made once and shared by every tracking call on this page.
     */
    private val trackSpec by lazy { InsTrackReporter.INSTANCE.buildPageSpec(PAGE_NAME) }

    override fun getViewBinding(): ActivityInsStoryUnlockBinding = ActivityInsStoryUnlockBinding.inflate(layoutInflater)

    override fun getPageName(): String = PAGE_NAME

    override fun initViews() {
        Glide.with(this).load(intent.data).into(binding.ivStory)
        binding.ivBack.setOnClickListener { finish() }
        binding.tvSave.setOnClickListener {
            if (viewModel.isLockState()) {
                InsTrackReporter.INSTANCE.trackStoryUnlockPopUnlockClick(trackSpec)
                val sheet = UnlockBottomSheetFragment.newBuilder(0).setTrackSpec(trackSpec).build(this)
                // Relabels the sheet's apply button as save; requireArguments throws if the built
                // sheet carries no arguments bundle.
                sheet.requireArguments().putString("extra_apply_btn_title", getString(R.string.ins_story_save))
                UnlockBottomSheetFragment.showDialog(sheet, supportFragmentManager)
            } else {
                InsTrackReporter.INSTANCE.trackFinishSave(trackSpec)
                viewModel.saveToAlbum()
            }
        }
        // The view model gets the same data URI that Glide displays above.
        viewModel.init(intent.data)
    }

    override fun initObservers() {
        viewModel.unlockState.observe(this) { state ->
            binding.tvSave.setText(
                when (state) {
                    InsStoryUnlockViewModel.UNLOCK_STATE_LOCK -> R.string.keyboards_unlock
                    InsStoryUnlockViewModel.UNLOCK_STATE_SAVED -> R.string.ins_story_saved
                    else -> R.string.ins_story_save
                }
            )
            // Once saved, the button stays disabled; any state other than lock or saved shows the
            // save label.
            binding.tvSave.isEnabled = state != InsStoryUnlockViewModel.UNLOCK_STATE_SAVED
        }
        viewModel.saveLoading.observe(this, EventObserver { binding.progressBar.isVisible = it })
        viewModel.saveAlbumUri.observe(this, EventObserver {
            Toast.makeText(this, R.string.ins_story_saved, Toast.LENGTH_SHORT).show()
        })
    }

    override fun onResume() {
        super.onResume()
        // VIP bought on the subscribe page unlocks the story on return.
        viewModel.refreshUnlockStatus()
        l72.f(this)
    }

    override fun unlockResource() {
        viewModel.unlock()
        InsTrackReporter.INSTANCE.trackStoryUnlockPopUnlock(trackSpec)
        // The listener set by the sheet, if any, gets onDownloaded after the view model has
        // unlocked.
        resourceListener?.onDownloaded()
    }

    override fun applyResource() {
        InsTrackReporter.INSTANCE.trackStoryUnlockPopSave(trackSpec)
        viewModel.saveToAlbum()
    }

    override fun getUnlockedTitle(): String = getString(R.string.unlock_successfully)

    override fun getResourcePage(): FragmentActivity = this

    override fun getEmbeddedAd(): k71 = o03.a()

    /**
     * l72 is returned as the object itself, the same one that onResume hands this activity to
     * through l72.f.
     */
    override fun getUnlockAd(): iw1 = l72

    override fun setResourceListener(listener: lr4?) {
        resourceListener = listener
    }

    companion object {
        private const val PAGE_NAME = "story_finish"

        /**
         * The story URI travels as the intent's data, which initViews reads back for display and
         * for the view model.
         */
        fun createIntent(context: Context, storyUri: Uri): Intent =
            Intent(context, InsStoryUnlockActivity::class.java).setData(storyUri)
    }
}
