/*
 * Lets the user fill the photo layers of a story template and turn the result into a wallpaper.
 * Tapping a layer opens the system picker, then crops the image to that layer's aspect ratio. The
 * cropped URI goes to the view model, which sends a replacement bitmap back to the maker view.
 * Saving captures the maker view as a bitmap and hands it to the view model, whose progress,
 * failure and success LiveData are passed on to the listener set through setResourceListener.
 * After a successful save the button reads "apply", and applyWallpaper opens the result screen
 * with the saved URI.
 */
package com.bralerix.app.ui.wallpaper.puzzle.create

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.RectF
import android.net.Uri
import android.util.Log
import android.util.Size
import android.util.SizeF
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import base.BindingActivity
import com.chartboost.heliumsdk.impl.a3
import com.chartboost.heliumsdk.impl.ap
import com.chartboost.heliumsdk.impl.fb6
import com.chartboost.heliumsdk.impl.gb6
import com.chartboost.heliumsdk.impl.i16
import com.chartboost.heliumsdk.impl.iw1
import com.chartboost.heliumsdk.impl.ja6
import com.chartboost.heliumsdk.impl.k71
import com.chartboost.heliumsdk.impl.k75
import com.chartboost.heliumsdk.impl.lr4
import com.chartboost.heliumsdk.impl.lt
import com.chartboost.heliumsdk.impl.na6
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.qs5
import com.chartboost.heliumsdk.impl.th4
import com.chartboost.heliumsdk.impl.ScreenUtils
import com.chartboost.heliumsdk.impl.uh4
import com.chartboost.heliumsdk.impl.uk2
import com.chartboost.heliumsdk.impl.yc
import com.quaberia.diy.theme.crop.ImageCropActivity
import com.bralerix.app.data.model.ins.story.InsStoryTemplate
import com.bralerix.app.dialog.GeneralDialogFragment
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.ins.story.maker.PhotoMakerView
import com.bralerix.app.ui.wallpaper.puzzle.result.PuzzleWallpaperResultActivity
import com.synovik.inputmethod.databinding.ActivityPuzzleWallpaperBinding
import com.wallo.util.EventObserver
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class PuzzleWallpaperActivity: BindingActivity<ActivityPuzzleWallpaperBinding>(), i16 {
    companion object {

        /**
         * The template goes under EXTRA_FROM_STORY_TEMPLATE, the key initViews reads back, and
         * qs5.a adds the track spec to the same intent.
         */
        fun createIntent(context: Context, template: InsStoryTemplate, trackSpec: TrackSpec): Intent {
            val intent = Intent(context, PuzzleWallpaperActivity::class.java)
            intent.putExtra(EXTRA_FROM_STORY_TEMPLATE, template)
            qs5.a(intent, trackSpec)
            return intent
        }
    }

    /*** Main ViewModel or State Management */
    private val viewModel: PuzzleWallpaperViewModel by viewModels()

    /*** System Image Pick Launcher*/
    private val getImageLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.GetContent()) {
        onGetSystemImageResult(it)
    }

    /*** Image Crop Launcher */
    private val cropImageLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onCropImageResult(it)
    }

    /**
     * Set only in initViews from the launch intent; when it stays null the activity finishes and
     * loadTemplate does nothing.
     */
    private var templateData: InsStoryTemplate? = null
    private var resourceDownloadListener: lr4? = null

    /**
     * Set in openGetContent before the picker opens, so that onGetSystemImageResult can pick the
     * crop ratio once the image comes back.
     */
    private var pendingSize: SizeF? = null
    private val trackSpec = TrackSpec()

    private fun initMakeView() {
        // Posted so the maker view has been laid out and has real width and height. For example, a
        // 1080x1920 view with an inset of 40 gives the safe zone (40, 40, 1040, 1880), and the
        // same rect goes to both the view and the view model.
        getBinding().root.post {
            realBinding?.makerView?.apply {
                RectF(0F, 0F, width.toFloat(), height.toFloat()).also{
                    val insetValue = PhotoMakerView.getSafeZoneInset(this@PuzzleWallpaperActivity.resources)
                    it.inset(insetValue, insetValue)
                    setSafeZone(it)
                    viewModel.attachStorySafeZone(it)
                }
            }
        }
        // A layer tap starts the pick, crop and replace chain that ends in onCropImageResult.
        getBinding().makerView.setOnLayerClick  {
            openGetContent()
            uh4.a.a(viewModel.buildReportTrackSpec())
        }
    }

    private fun loadTemplate() {
        val template = templateData ?: return
        viewModel.loadStory(template)
        uh4.a.c(viewModel.buildReportTrackSpec())
    }

    private fun onGetSystemImageResult(uri: Uri?) {
        val size = pendingSize
        // The ratio is width over height, so a 300x400 layer gives 0.75; with no layer size it
        // falls back to 1.36.
        val ratio = if (size == null) {
            1.36f
        } else {
            size.width / (size.height)
        }
        val cropIntent = ImageCropActivity.newIntent(this, uri, ratio)
        yc.a(cropImageLauncher, cropIntent)
        if (lt.g) Log.i(TAG, "onGetSystemImageResult: ratio : $ratio")
    }

    private fun openGetContent() {
        val selectLayer = getBinding().makerView.selectedLayer
        val wrapperLayer = selectLayer as? ap
        // Null when nothing is selected or the selected layer is not an ap, which makes the crop
        // use the fallback ratio.
        pendingSize = wrapperLayer?.g()
        yc.a(getImageLauncher, "image/*")
        if (lt.g) Log.i(TAG, "openGetContent: size: $pendingSize")
    }

    private fun onCropImageResult(activityResult: ActivityResult) {
        // A cancelled crop, or one with no data or no URI, returns early and leaves the layer
        // unchanged.
        if (activityResult.resultCode != RESULT_OK) return
        val intent = activityResult.data ?: return
        val imageResourceUri = intent.data ?: return
        viewModel.loadCropImage(applicationContext, imageResourceUri)
    }

    private fun registerDataObservers() {
        viewModel.loading.observe(this) { loading ->
            getBinding().flLoading.visibility = if (loading) View.VISIBLE else View.GONE
        }
        viewModel.storyRecord.observe(this) { record ->
            getBinding().makerView.setStoryRecord(record)
        }
        // The bitmap decoded in loadCropImage comes back here and is handed to the maker view.
        viewModel.replaceBitmapEvent.observe(this, EventObserver{ bitmap ->
            getBinding().makerView.setReplaceBitmap(bitmap)
        })
        viewModel.saveWallpaperProgress.observe(this) { progress ->
            resourceDownloadListener?.onProgress(progress)
        }
        viewModel.saveWallpaperFailed.observe(this, EventObserver{ failed ->
            resourceDownloadListener?.onDownloadedFailed()
            a3.e(this, R.string.network_error)
        })
        // Sets the button label to apply; the click handler then uses viewModel.hasCanApply to
        // choose between applying and saving. Moving straight to the result screen needs both
        // oh5.a_4.k() and hasCanApply to be true.
        viewModel.saveWallpaperSuccess.observe(this) { uri ->
            resourceDownloadListener?.onDownloaded()
            getBinding().tvSave.text = getString(R.string.apply)
            if (oh5.a_4.k()) {
                if (viewModel.hasCanApply) {
                    applyWallpaper()
                }
            }
        }
    }

    private fun applyWallpaper() {
        val trackSpec = viewModel.buildReportTrackSpec(true)
        // Takes the last success value; if there is none, or it is not a Uri, Uri.EMPTY is passed
        // to the result screen.
        val uri = (viewModel.saveWallpaperSuccess.value as? Uri) ?: Uri.EMPTY
        val intent = PuzzleWallpaperResultActivity.createIntent(this, uri, trackSpec)
        yc.b(this, intent)
        // The editor closes as soon as the result screen starts, so back from there does not
        // return here.
        finish()
    }

    private fun initViewClick() {
        getBinding().ivClose.setOnClickListener {
            onFinishActivity()
        }
        // Three branches: apply a wallpaper that can already be applied, show the unlock sheet for
        // a locked one, or save.
        k75.e(getBinding().tvSave) {
            if (viewModel.hasCanApply) {
                applyWallpaper()
                uh4.a.b(viewModel.buildReportTrackSpec(true))
            } else {
                if (viewModel.hasUnlock) {
                    showUnlockDialogFragment()
                } else {
                    savePuzzleWallpaper()
                }
                uh4.a.b(viewModel.buildReportTrackSpec())
            }
        }
    }

    /**
     * Reports progress of 10 before capture and 50 after it; the rest comes through the
     * saveWallpaperProgress observer.
     */
    private fun savePuzzleWallpaper() {
        resourceDownloadListener?.onStartDownload()
        resourceDownloadListener?.onProgress(10)
        // Height is screen width divided by 0.56; a width of 1080 gives 1080 / 0.56 = 1928.57,
        // which toInt truncates to 1928.
        val size = Size(ScreenUtils.c(), (ScreenUtils.c() / 0.56).toInt())
        // Null if the binding is gone, and that null is still passed to saveWallpaper.
        val bitmap: Bitmap? = realBinding?.makerView?.captureBitmap(size, true)
        resourceDownloadListener?.onProgress(50)
        viewModel.saveWallpaper(bitmap)
    }

    override fun initObservers() {
        super.initObservers()
        registerDataObservers()
        // loadTemplate relies on templateData, which initViews fills from the intent.
        loadTemplate()
        initViewClick()
        // Back presses go through the quit dialog, the same as the close icon.
        onBackPressedDispatcher.addCallback {
            onFinishActivity()
        }
    }

    private fun onFinishActivity() {
        // In the quit dialog the negative button leaves the editor and the positive button opens
        // the unlock sheet.
        showQuitDialogFragment {
            showUnlockDialogFragment()
        }
    }

    private fun showQuitDialogFragment(function: () -> Unit) {
        val message = getString(R.string.puzzle_wallpaper_exit_dialog_text)
        val negativeText = getString(R.string.font_create_exit_negative_text)
        val positiveText = getString(R.string.puzzle_wallpaper_exit_dialog_positive)

        val dialogFragment = GeneralDialogFragment.Companion
            .setContent(message)
            .setNegativeText(negativeText)
            .setNegativeClick {
               finishCurrentActivity()
                true
            }
            .setPositiveText(positiveText)
            .setPositiveColor(R.color.font_create_positive_text_color)
            .setPositiveClick {
                function()
                true
            }
            .build()
        // Allowing state loss lets the dialog show even after the activity's state has been saved,
        // where a plain show would throw.
        dialogFragment.showAllowingStateLoss(supportFragmentManager, "QuitDialog")
    }

    private fun showUnlockDialogFragment() {
        val title = getString(R.string.puzzle_wallpaper_unlock_title_text)
        val successText = getString(R.string.unlock_successfully)
        val dialogFragment = UnlockBottomSheetFragment
            .newBuilder(0)
            .setTitle(title)
            .setUnlockedText(successText)
            .build(this)
        UnlockBottomSheetFragment.showDialog(dialogFragment, supportFragmentManager)
    }

    private fun finishCurrentActivity() {
        ja6.b.h(this)
        finish()
    }

    override fun initViews() {
        super.initViews()
        // Reads the template and the incoming tracking data; both come from createIntent.
        intent?.let { intent ->
            templateData = uk2.m(intent, EXTRA_FROM_STORY_TEMPLATE, InsStoryTemplate::class.java)
            qs5.e(trackSpec, qs5.h(intent))
        }
        // Without a template there is nothing to edit, so setup stops before the view model and
        // maker view are touched.
        if (templateData == null) {
            finish()
            return
        }
        // The view model gets the filled track spec before any report spec is built from it.
        viewModel.attach(trackSpec)
        initMakeView()
        na6.b.h(this)
    }

    override fun onResume() {
        super.onResume()
        val helper = th4.b
        helper.j(getBinding().adContainer, this)

        gb6.b.f(this)
        helper.f(this)
        fb6.b.f(this)

        ja6.b.f(this)
    }

    /**
     * Marks the user as unlocked first, then saves at once, so the flow that began with
     * showUnlockDialogFragment goes on to save without another tap.
     */
    override fun unlockResource() {
        viewModel.isUserUnlocked = true
        savePuzzleWallpaper()
        uh4.a.d(viewModel.buildReportTrackSpec(true))
    }

    override fun getViewBinding(): ActivityPuzzleWallpaperBinding {
        return ActivityPuzzleWallpaperBinding.inflate(layoutInflater)
    }

    override fun applyResource() {
        // Skips saving and goes straight to the result screen with whatever success URI is stored.
        applyWallpaper()
    }

    override fun getEmbeddedAd(): k71 {
        return fb6.b
    }

    override fun getResourcePage(): FragmentActivity {
        return this
    }

    override fun getUnlockAd(): iw1 {
        return gb6.b
    }

    override fun getUnlockedTitle(): String {
        return getString(R.string.puzzle_wallpaper_unlock_title_text)
    }

    /**
     * Each use of the listener is null-safe, so until this is called, progress, failure and
     * success are not reported to it.
     */
    override fun setResourceListener(resourceDownloadListener: lr4?) {
        this.resourceDownloadListener = resourceDownloadListener
    }
}

private const val TAG = "PuzzleWallpaperActivity"
private const val EXTRA_FROM_STORY_TEMPLATE = "extra_from_story_template"
