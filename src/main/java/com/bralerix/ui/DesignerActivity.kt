/*
 * Shows one designer passed as an intent extra: back closes the page, the name fills a text view
 * and Glide loads the avatar cropped to a circle. newIntent builds the intent that initViews
 * reads.
 */
package com.bralerix.ui

import android.content.Context
import android.content.Intent
import base.BindingActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.kika.kikaguide.moduleBussiness.theme.model.Designer
import com.synovik.inputmethod.databinding.ActivityDesignerBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** A theme designer's page: avatar and name. */
class DesignerActivity : BindingActivity<ActivityDesignerBinding>() {

    override fun initViews() {
        super.initViews()
        binding.ivBack.setOnClickListener { finish() }
        // Null if the extra is missing; the name then shows empty and Glide gets a null model,
        // leaving the placeholder.
        val designer: Designer? = intent.getParcelableExtra(KEY_DESIGNER)
        binding.tvDesignerName.text = designer?.name.orEmpty()
        Glide.with(this).load(designer?.avatar).placeholder(R.drawable.placeholder_avatar)
            .transform(CircleCrop()).into(binding.ivDesignerAvatar)
    }

    override fun getViewBinding(): ActivityDesignerBinding = ActivityDesignerBinding.inflate(layoutInflater)

    override fun getPageName(): String = "DesignerActivity"

    companion object {
        private const val KEY_DESIGNER = "key_designer"

        fun newIntent(context: Context, designer: Designer): Intent =
            Intent(context, DesignerActivity::class.java).putExtra(KEY_DESIGNER, designer)
    }
}
