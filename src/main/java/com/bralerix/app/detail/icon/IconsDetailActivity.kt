/*
 * Hosts the icon-pack screen. It reads the ThemePackItem from the intent, hands it to
 * ThemePackDetailViewModel, titles the toolbar and attaches IconsDetailFragment. Start it with
 * newIntent, which stores the item under the same key that initViews reads.
 */
package com.bralerix.app.detail.icon

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import base.BindingActivity
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.detail.theme.ThemePackDetailViewModel
import com.bralerix.app.guide.ThemePackGuideActivity
import com.chartboost.heliumsdk.impl.vq4
import com.synovik.inputmethod.databinding.ActivityIconsDetailBinding

/** Icon-pack detail: holds the pack for IconsDetailFragment and opens the how-to guide. */
class IconsDetailActivity : BindingActivity<ActivityIconsDetailBinding>() {
    private val viewModel: ThemePackDetailViewModel by viewModels()

    override fun getViewBinding(): ActivityIconsDetailBinding = ActivityIconsDetailBinding.inflate(layoutInflater)

    override fun initViews() {
        // A missing or non-ThemePackItem extra gives null, which is still passed to the view model
        // and leaves the toolbar without a title.
        val item = intent.getSerializableExtra(EXTRA_ITEM) as? ThemePackItem
        viewModel.setThemePackItem(item)
        binding.toolbar.title = item?.title
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.tvGuide.setOnClickListener { ThemePackGuideActivity.start(this, 0) }
        // Add the fragment only when the container is empty. After recreation the fragment manager
        // has already restored it, and replacing it would build a second instance.
        if (supportFragmentManager.findFragmentById(binding.fragmentContainer.id) == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.fragmentContainer.id, IconsDetailFragment())
                .commit()
        }
        viewModel.reportThemePackShow(intent, vq4.THEME_PACK)
    }

    companion object {
        private const val EXTRA_ITEM = "theme_pack_item"

        fun newIntent(context: Context, item: ThemePackItem): Intent =
            Intent(context, IconsDetailActivity::class.java).putExtra(EXTRA_ITEM, item)
    }
}
