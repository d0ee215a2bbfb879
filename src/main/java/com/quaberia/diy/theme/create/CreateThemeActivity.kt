package com.quaberia.diy.theme.create

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import base.BindingActivity
import com.chartboost.heliumsdk.impl.a86
import com.quaberia.diy.theme.complete.DiyCompleteViewModel
import com.quaberia.diy.theme.complete.model.DiyCompleteTheme
import com.quaberia.diy.theme.crop.ImageCropActivity
import com.synovik.inputmethod.databinding.ActivityCreateThemeBinding

/**
 * The DIY keyboard-theme maker: a background picked from the gallery and framed in the crop
 * screen, shown on the preview. Save stores the theme with its preview and makes it the keyboard's.
 */
class CreateThemeActivity : BindingActivity<ActivityCreateThemeBinding>() {

    private val viewModel: CreateThemeViewModel by viewModels { a86.a(this) }

    private val completeViewModel: DiyCompleteViewModel by viewModels { a86.a(this) }

    private val cropImage = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val uri = result.data?.data
        if (result.resultCode == RESULT_OK && uri != null) onCropped(uri)
    }

    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) cropImage.launch(ImageCropActivity.newIntent(this, uri))
    }

    override fun getViewBinding() = ActivityCreateThemeBinding.inflate(layoutInflater)

    override fun getPageName() = "diy_theme_create"

    override fun initViews() {
        binding.ivBack.setOnClickListener { finish() }
        binding.tvBackground.setOnClickListener { pickImage.launch("image/*") }
        binding.tvSave.setOnClickListener { save() }
    }

    override fun initObservers() {
        viewModel.adjustBitmapEvent.observe(this) { binding.ivPreview.setImageBitmap(it) }
        completeViewModel.createThemeEvent.observe(this) { completeViewModel.applyTheme() }
        completeViewModel.applyThemeEvent.observe(this) { finish() }
        completeViewModel.saveThemeFailedEvent.observe(this) { binding.tvSave.isEnabled = true }
    }

    private fun save() {
        binding.tvSave.isEnabled = false
        val view = binding.ivPreview
        val preview = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(preview))
        val image = viewModel.imageBitmap
        val parts = hashSetOf("0", "1", "2", "3", "4")
        completeViewModel.saveCustomTheme(viewModel.getCustomTheme2(), preview, DiyCompleteTheme(image, image, null), parts)
    }

    private fun onCropped(uri: Uri) {
        val bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return
        viewModel.setBackground(bitmap)
    }
}
