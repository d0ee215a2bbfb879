package com.bralerix.handwriting.other

import android.content.Context
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import base.BindingActivity
import com.bralerix.app.ui.subscribe.SubscribeActivity
import com.bralerix.handwriting.model.other.FontOtherItem
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.uk2
import com.synovik.inputmethod.databinding.ActivityFontOtherBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.launch

/**
 * One bundled keyboard font: a preview in the font, and use it (free fonts and VIP) or unlock it
 * with VIP.
 */
class FontOtherActivity : BindingActivity<ActivityFontOtherBinding>() {

    private var font: FontOtherItem? = null

    override fun getViewBinding() = ActivityFontOtherBinding.inflate(layoutInflater)

    override fun getPageName() = "font_other_page"

    override fun initViews() {
        binding.ivBack.setOnClickListener { finish() }
        val key = intent.getStringExtra(KEY_FONT) ?: FontOtherManager.selectedFont?.fontKey
        lifecycleScope.launch {
            val item = FontOtherManager.getFontLocalList()
                .filterIsInstance<FontOtherItem>()
                .firstOrNull { it.fontKey == key } ?: run {
                finish()
                return@launch
            }
            font = item
            binding.tvTitle.text = item.fontKey
            binding.tvPreview.typeface = FontOtherManager.getTypeface(item)
            refreshAction()
        }
        binding.tvAction.setOnClickListener { onAction() }
    }

    override fun onResume() {
        super.onResume()
        refreshAction()
    }

    private fun isFree(item: FontOtherItem) = item.lockType == 0 || oh5.k()

    private fun refreshAction() {
        val item = font ?: return
        binding.tvAction.setText(if (isFree(item)) R.string.font_other_use else R.string.unlock)
    }

    private fun onAction() {
        val item = font ?: return
        if (!isFree(item)) {
            startActivity(SubscribeActivity.newIntent(this, uk2.q(intent).ifEmpty { SOURCE_UNLOCK }))
            return
        }
        lifecycleScope.launch {
            FontOtherManager.setLock(item)
            FontOtherManager.selectedFont = item
            setResult(RESULT_OK)
            finish()
        }
    }

    companion object {
        private const val KEY_FONT = "key_font_other"
        private const val SOURCE_UNLOCK = "keyboard_ttf_unlock"

        fun createIntent(context: Context, item: FontOtherItem, source: String): Intent =
            Intent(context, FontOtherActivity::class.java).apply {
                putExtra(KEY_FONT, item.fontKey)
                uk2.c(this, source)
            }
    }
}
