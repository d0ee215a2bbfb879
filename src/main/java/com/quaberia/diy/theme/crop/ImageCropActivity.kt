/*
 * Runs the crop screen: it reads an image Uri from the intent data and a viewport ratio from an
 * extra, asks ImageCropViewModel to decode the Uri, and shows the resulting bitmap in the crop
 * view. Tapping apply crops the view and hands the bitmap to the view model to save. A non-null
 * saved Uri goes back to the caller with RESULT_OK. initViews must run before initObservers,
 * because the decode started there reads imageUri, which initViews sets.
 */
package com.quaberia.diy.theme.crop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import base.BindingActivity
import com.chartboost.heliumsdk.impl.ImmersionBarHelper
import com.chartboost.heliumsdk.impl.k75
import com.chartboost.heliumsdk.impl.lt
import com.synovik.inputmethod.databinding.ActivityImageCropBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * 裁剪
 */
class ImageCropActivity : BindingActivity<ActivityImageCropBinding>() {

    companion object {
        private const val TAG = "ImageCropActivity"

        /**
         * Extra read in initViews; when it is absent the viewport uses DEFAULT_RATIO.
         */
        const val EXTRA_VIEWPORT_RATIO = "ViewportRatio"

        const val DEFAULT_RATIO = 1.36f

        //设置裁剪图片和目标裁剪区域的比例
        @JvmStatic
        fun newIntent(
            context: Context,
            imageUrl: Uri?,
            viewportRatio: Float = DEFAULT_RATIO
        ): Intent {
            val intent = Intent(
                context,
                ImageCropActivity::class.java
            )
            intent.putExtra(EXTRA_VIEWPORT_RATIO, viewportRatio)
            // The image travels as intent data, not as an extra, so a null imageUrl makes the
            // screen finish on start.
            intent.data = imageUrl
            return intent
        }
    }

    private val viewModel: ImageCropViewModel by viewModels()

    private var imageUri: Uri = Uri.EMPTY

    override fun getViewBinding(): ActivityImageCropBinding =
        ActivityImageCropBinding.inflate(layoutInflater, null, false)

    override fun getPageName(): String = "ImageCrop"

    override fun getHasDefaultStatusBar(): Boolean = false

    override fun initViews() {
        super.initViews()

        if (lt.g) Log.i(TAG, "initViews: $intent")

        if (intent?.data == null) {
            // finish() only schedules closing, so the rest of initViews still runs.
            finish()
        } else {
            imageUri = intent.data ?: Uri.EMPTY
        }

        ImmersionBarHelper.setStatusBarColor2(
            this,
            ContextCompat.getColor(this, R.color.diy_image_crop_bg_color)
        )

        //设置原始图像和目标图像大小比例要求
        val viewportRatio = if (intent.hasExtra(EXTRA_VIEWPORT_RATIO)) {
            intent.getFloatExtra(EXTRA_VIEWPORT_RATIO, DEFAULT_RATIO)
        } else {
            DEFAULT_RATIO
        }
        binding.cropView.setViewportRatio(viewportRatio)
    }

    override fun initObservers() {
        super.initObservers()

        viewModel.bitmapResult.observe(this) {
            binding.cropView.setImageBitmap(it)
        }

        viewModel.failedEvent.observe(this) {
            // Decoding failed; closing without setResult leaves the caller with RESULT_CANCELED.
            finish()
        }

        viewModel.applyResult.observe(this) {
            onResultCropBitmap(it)
        }

        k75.e(binding.btnApply) {
            // crop() may return null; the view model then posts a null Uri, which
            // onResultCropBitmap ignores, so the screen stays open.
            val bitmap = binding.cropView.crop()
            viewModel.apply(
                applicationContext,
                bitmap
            )
        }

        viewModel.decodeUriForBitmap(applicationContext, imageUri)
    }

    private fun onResultCropBitmap(uri: Uri?) {
        uri?.let {
            val temp = Intent()
            temp.data = uri
            setResult(Activity.RESULT_OK, temp)
            supportFinishAfterTransition()
        }
    }
}
