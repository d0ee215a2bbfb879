package com.quaberia.diy.theme.create

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.activity.addCallback
import androidx.activity.viewModels
import base.BindingActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.tabs.TabLayout
import com.chartboost.heliumsdk.impl.a86
import com.chartboost.heliumsdk.impl.i24
import com.quaberia.diy.theme.complete.DiyCompleteViewModel
import com.quaberia.diy.theme.complete.model.DiyCompleteTheme
import com.quaberia.diy.theme.preview.PreviewFragment
import com.quaberia.diy.theme.res.OnDiyResChangedListener
import com.quaberia.diy.theme.res.bg.DiyBackgroundFragment
import com.quaberia.diy.theme.res.button.DiyButtonFragment
import com.quaberia.diy.theme.res.effect.ButtonEffectItem
import com.quaberia.diy.theme.res.effect.DiyEffectFragment
import com.quaberia.diy.theme.res.font.DiyFontFragment
import com.synovik.inputmethod.databinding.ActivityCreateThemeBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * The DIY keyboard-theme maker: background, button, font and effect tabs edit the theme shown on the
 * preview. Save stores the theme with its preview and makes it the keyboard's.
 */
class CreateThemeActivity : BindingActivity<ActivityCreateThemeBinding>(), OnDiyResChangedListener, i24 {

    private val viewModel: CreateThemeViewModel by viewModels { a86.a(this) }

    private val completeViewModel: DiyCompleteViewModel by viewModels { a86.a(this) }

    override fun getViewBinding() = ActivityCreateThemeBinding.inflate(layoutInflater)

    override fun getPageName() = "diy_theme_create"

    override fun initViews() {
        binding.ivBack.setOnClickListener { onBack() }
        onBackPressedDispatcher.addCallback(this) { onBack() }
        binding.ivPreview.setOnClickListener { showPreview() }
        initResTabs()
        binding.tvSave.setOnClickListener { save() }
    }

    override fun initObservers() {
        viewModel.adjustBitmapEvent.observe(this) { binding.ivPreview.setImageBitmap(it) }
        completeViewModel.createThemeEvent.observe(this) { completeViewModel.applyTheme() }
        completeViewModel.applyThemeEvent.observe(this) { finish() }
        completeViewModel.saveThemeFailedEvent.observe(this) { binding.tvSave.isEnabled = true }
        viewModel.changeTabItemEvent.observe(this) { item ->
            val tab = binding.tabRes.getTabAt(RES_TYPES.indexOf(3)) ?: return@observe
            if (item == null || item.type == 0) {
                tab.setIcon(R.drawable.ic_diy_button_effect_block)
            } else {
                Glide.with(this).load(item.previewUrl).into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        tab.icon = resource
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
            }
        }
    }

    private fun save() {
        binding.tvSave.isEnabled = false
        val view = binding.ivPreview
        val preview = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(preview))
        val image = viewModel.imageBitmap
        val parts = hashSetOf("0", "1", "2", "3", "4")
        completeViewModel.saveCustomTheme(viewModel.getCustomTheme2(), preview, DiyCompleteTheme(image, viewModel.adjustBitmapEvent.value, null), parts)
    }

    /** Background, button, font and effect tabs, each one fragment kept while the others show. */
    private fun initResTabs() {
        val titles = intArrayOf(R.string.diy_theme_background, R.string.diy_theme_button, R.string.diy_theme_font, R.string.diy_theme_effect)
        titles.forEach { binding.tabRes.addTab(binding.tabRes.newTab().setText(it), false) }
        binding.tabRes.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showResTab(tab.position)

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        binding.tabRes.selectTab(binding.tabRes.getTabAt(RES_TYPES.indexOf(viewModel.getResType())))
    }

    private fun showResTab(position: Int) {
        val type = RES_TYPES[position]
        viewModel.setResType(type)
        val transaction = supportFragmentManager.beginTransaction()
        RES_TYPES.forEach { other ->
            val fragment = supportFragmentManager.findFragmentByTag(RES_TAG + other)
            if (other == type && fragment == null) {
                val created = when (type) {
                    0 -> DiyBackgroundFragment.newInstance()
                    1 -> DiyButtonFragment.newInstance()
                    2 -> DiyFontFragment.newInstance()
                    else -> DiyEffectFragment.newInstance()
                }
                transaction.add(R.id.flRes, created, RES_TAG + type)
            } else if (fragment != null) {
                if (other == type) transaction.show(fragment) else transaction.hide(fragment)
            }
        }
        transaction.commitNow()
    }

    /**
     * Opens the live preview over the maker with the controls of the tab shown. It is kept while
     * hidden, so a later showing refreshes it for the tab shown then.
     */
    private fun showPreview() {
        val preview = supportFragmentManager.findFragmentByTag(PREVIEW_TAG) as? PreviewFragment
        if (preview == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, PreviewFragment.newInstance(), PREVIEW_TAG).commitNow()
        } else {
            supportFragmentManager.beginTransaction().show(preview).commitNow()
            preview.onRefresh()
        }
    }

    /** Back closes the live preview when it shows, else the maker. */
    override fun onBack() {
        val preview = supportFragmentManager.findFragmentByTag(PREVIEW_TAG)
        if (preview != null && !preview.isHidden) {
            supportFragmentManager.beginTransaction().hide(preview).commitNow()
        } else {
            finish()
        }
    }

    override fun onScrollingUp(dy: Int) {
    }

    override fun onSelectButtonEffectItem(item: ButtonEffectItem?) {
        viewModel.setButtonEffect(item)
        viewModel.notifyChangeTabItemEvent(item)
    }

    companion object {
        private const val RES_TAG = "diy_res_"
        private const val PREVIEW_TAG = "diy_preview"

        /** The resource type of each tab, in tab order. */
        private val RES_TYPES = intArrayOf(0, 1, 2, 3)
    }
}
