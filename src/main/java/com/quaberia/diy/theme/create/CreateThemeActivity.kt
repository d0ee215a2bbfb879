package com.quaberia.diy.theme.create

import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import base.BindingActivity
import com.chartboost.heliumsdk.impl.a86
import com.quaberia.diy.theme.crop.ImageCropActivity
import com.synovik.inputmethod.databinding.ActivityCreateThemeBinding

/**
 * The DIY keyboard-theme maker: a background picked from the gallery and framed in the crop
 * screen, shown on the preview.
 */
class CreateThemeActivity : BindingActivity<ActivityCreateThemeBinding>() {

    private val viewModel: CreateThemeViewModel by viewModels { a86.a(this) }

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
    }

    override fun initObservers() {
        viewModel.adjustBitmapEvent.observe(this) { binding.ivPreview.setImageBitmap(it) }
    }

    private fun onCropped(uri: Uri) {
        val bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return
        viewModel.setBackground(bitmap)
    }
}
