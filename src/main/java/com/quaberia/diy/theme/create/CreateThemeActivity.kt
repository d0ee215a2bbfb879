/*
 * Runs the DIY keyboard-theme maker. A tab strip shows one resource fragment at a time: each is
 * created the first time its tab is picked, and afterwards only shown or hidden. The preview view
 * draws the adjusted background that CreateThemeViewModel posts. Saving checks the picked
 * background, button and effect for locks, renders the preview view into a bitmap and hands the
 * theme, the preview and the backgrounds to DiyCompleteViewModel. That view model's create event
 * triggers applyTheme, its apply event closes the maker, and a failure re-enables Save.
 */
package com.quaberia.diy.theme.create

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import base.BindingActivity
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.app.track.TrackSpec
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.tabs.TabLayout
import com.chartboost.heliumsdk.impl.a86
import com.chartboost.heliumsdk.impl.i16
import com.chartboost.heliumsdk.impl.i24
import com.chartboost.heliumsdk.impl.iw1
import com.chartboost.heliumsdk.impl.k71
import com.chartboost.heliumsdk.impl.lr4
import com.chartboost.heliumsdk.impl.o03
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.p03
import com.chartboost.heliumsdk.impl.t63
import com.quaberia.diy.theme.complete.DiyCompleteViewModel
import com.quaberia.diy.theme.complete.model.DiyCompleteTheme
import com.quaberia.diy.theme.preview.PreviewFragment
import com.quaberia.diy.theme.res.OnDiyResChangedListener
import com.quaberia.diy.theme.res.bg.DiyBackgroundFragment
import com.quaberia.diy.theme.res.bg.model.DiyBackgroundItem
import com.quaberia.diy.theme.res.button.DiyButtonFragment
import com.quaberia.diy.theme.res.button.model.DiyButtonItem
import com.quaberia.diy.theme.res.effect.ButtonEffectItem
import com.quaberia.diy.theme.res.effect.DiyEffectFragment
import com.quaberia.diy.theme.res.font.DiyFontFragment
import com.quaberia.diy.theme.res.font.DiyFontViewModel
import com.quaberia.diy.theme.res.font.model.DiyFontInfoItem
import com.quaberia.diy.theme.res.sound.DiySoundFragment
import kotlinx.coroutines.launch
import com.synovik.inputmethod.databinding.ActivityCreateThemeBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * The DIY keyboard-theme maker: background, button, font, effect and sound tabs edit the theme shown on the
 * preview. Save stores the theme with its preview and makes it the keyboard's.
 */
class CreateThemeActivity : BindingActivity<ActivityCreateThemeBinding>(), OnDiyResChangedListener, i24, i16 {

    private val viewModel: CreateThemeViewModel by viewModels { a86.a(this) }

    private val completeViewModel: DiyCompleteViewModel by viewModels { a86.a(this) }

    /**
     * Set by setResourceListener and told onDownloaded once unlockResource has recorded the parts.
     * While it is null, that notice is skipped.
     */
    private var resourceListener: lr4? = null

    /**
     * The Glide load of the effect tab's icon. It is kept so that a newer pick clears the older
     * load before the older one can overwrite the icon.
     */
    private var tabIconTarget: CustomTarget<Drawable>? = null

    override fun getViewBinding() = ActivityCreateThemeBinding.inflate(layoutInflater)

    override fun getPageName() = "diy_theme_create"

    override fun initViews() {
        binding.ivBack.setOnClickListener { onBack() }
        // The back arrow and the system back both go through onBack, so either one closes an open
        // preview before it closes the maker.
        onBackPressedDispatcher.addCallback(this) { onBack() }
        binding.ivPreview.setOnClickListener { showPreview() }
        initResTabs()
        binding.tvSave.setOnClickListener { save() }
    }

    override fun initObservers() {
        viewModel.adjustBitmapEvent.observe(this) { binding.ivPreview.setImageBitmap(it) }
        // Saving takes two steps: once the theme is created it is applied, and only the apply
        // event closes the maker.
        completeViewModel.createThemeEvent.observe(this) { completeViewModel.applyTheme() }
        completeViewModel.applyThemeEvent.observe(this) { finish() }
        // save disables the button. It comes back only on this failure or when a locked part stops
        // the save.
        completeViewModel.saveThemeFailedEvent.observe(this) { binding.tvSave.isEnabled = true }
        viewModel.changeTabItemEvent.observe(this) { item ->
            val tab = binding.tabRes.getTabAt(RES_TYPES.indexOf(3)) ?: return@observe
            tabIconTarget?.let { Glide.with(this).clear(it) }
            // With no pick, or with the type 0 "no effect" item, the tab shows the stock icon. Any
            // other effect shows its preview image as the icon.
            if (item == null || item.type == 0) {
                tab.setIcon(R.drawable.ic_diy_button_effect_block)
            } else {
                tabIconTarget = Glide.with(this).load(item.previewUrl).into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        tab.icon = resource
                    }

                    // Nothing needs releasing here: the last drawable simply stays on the tab.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
            }
        }
    }

    /**
     * Keeps the parts that are free or unlocked. A picked background, button or effect that is
     * still locked opens the unlock sheet instead; once unlocked, its apply saves.
     */
    private fun save() {
        // The button is disabled at once so that a second tap cannot start another save while the
        // lock check suspends.
        binding.tvSave.isEnabled = false
        lifecycleScope.launch {
            val locked = lockedParts()
            if (locked.isNotEmpty()) {
                binding.tvSave.isEnabled = true
                UnlockBottomSheetFragment.showDialog(
                    UnlockBottomSheetFragment.newBuilder(0).setTrackSpec(TrackSpec().apply { pageName = getPageName() }).build(this@CreateThemeActivity),
                    supportFragmentManager
                )
                return@launch
            }
            // The parts kept in the saved theme, as the tab types 0 to 4 written as strings. A
            // locked font does not block the save; it is only dropped from this set.
            val parts = hashSetOf("0", "1", "2", "3", "4")
            val font = viewModel.getShareList(2).filterIsInstance<DiyFontInfoItem>().firstOrNull { it.isSelect }
            // DiyFontViewModel is taken from this activity's provider with the same factory, so it
            // is the instance that the font tab uses. A non-null lockedFont means the picked font
            // is locked.
            if (font != null && ViewModelProvider(this@CreateThemeActivity, a86.a(this@CreateThemeActivity))[DiyFontViewModel::class.java].lockedFont(font) != null) {
                parts.remove("2")
            }
            val view = binding.ivPreview
            // coerceAtLeast(1) keeps createBitmap, which rejects a zero width or height, from
            // failing on a view that has not been laid out yet.
            val preview = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            // Drawing the view captures the preview as it is shown, with any blur already applied.
            view.draw(Canvas(preview))
            val image = viewModel.imageBitmap
            // The sharp picked image and the adjusted one are both saved, and no default
            // background is passed.
            completeViewModel.saveCustomTheme(viewModel.getCustomTheme2(), preview, DiyCompleteTheme(image, viewModel.adjustBitmapEvent.value, null), parts)
        }
    }

    /** The keys of the picked background, button and effect that are locked (lock type 1, not unlocked, no VIP). */
    private suspend fun lockedParts(): List<String> {
        if (oh5.k()) return emptyList()
        val unlocked = t63.r()
        val picked = listOf(
            viewModel.getShareList(0).filterIsInstance<DiyBackgroundItem>().firstOrNull { it.hasSelect }?.let { it.key to it.lock },
            viewModel.getShareList(1).filterIsInstance<DiyButtonItem>().firstOrNull { it.hasSelect }?.let { it.key to it.lock },
            viewModel.getShareList(3).filterIsInstance<ButtonEffectItem>().firstOrNull { it.hasSelect }?.let { it.key to it.lock },
        )
        // Example: a picked button with the VIDEO lock type whose key is missing from the unlocked
        // set is returned. A button already in the set, or one with no lock, is dropped, and a tab
        // with nothing picked adds nothing.
        return picked.filterNotNull().filter { (key, lock) -> lock?.type == Lock.VIDEO.type && key !in unlocked }.map { it.first }
    }

    override fun setResourceListener(listener: lr4?) {
        resourceListener = listener
    }

    /** The rewarded ad has been watched: the locked parts are recorded as unlocked. */
    override fun unlockResource() {
        lifecycleScope.launch {
            // The locked parts are worked out again here, so the parts recorded are the ones
            // picked at the moment of the unlock. The listener hears only after they are added.
            t63.addDiyParts(lockedParts())
            resourceListener?.onDownloaded()
        }
    }

    /**
     * Saving again repeats the lock check, so the save goes through only once every picked part is
     * in the unlocked set.
     */
    override fun applyResource() = save()

    override fun getUnlockedTitle(): String = getString(R.string.unlock_successfully)

    override fun getResourcePage(): FragmentActivity = this

    override fun getEmbeddedAd(): k71 = o03.a()

    override fun getUnlockAd(): iw1 = p03

    /** Background, button, font, effect and sound tabs, each one fragment kept while the others show. */
    private fun initResTabs() {
        val titles = intArrayOf(R.string.diy_theme_background, R.string.diy_theme_button, R.string.diy_theme_font, R.string.diy_theme_effect, R.string.diy_theme_sound)
        titles.forEach { binding.tabRes.addTab(binding.tabRes.newTab().setText(it), false) }
        binding.tabRes.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // The tab position is turned into a resource type through RES_TYPES.
            override fun onTabSelected(tab: TabLayout.Tab) = showResTab(tab.position)

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // The tabs were added unselected, so selecting the stored type fires onTabSelected and
        // shows its fragment. After recreation, the view model's stored type reopens the same tab.
        binding.tabRes.selectTab(binding.tabRes.getTabAt(RES_TYPES.indexOf(viewModel.getResType())))
    }

    private fun showResTab(position: Int) {
        val type = RES_TYPES[position]
        viewModel.setResType(type)
        // One transaction adds, shows and hides across all five types.
        val transaction = supportFragmentManager.beginTransaction()
        RES_TYPES.forEach { other ->
            val fragment = supportFragmentManager.findFragmentByTag(RES_TAG + other)
            // A fragment is created only the first time its type is shown. Example: picking button
            // and then font leaves the background fragment hidden and adds the font fragment under
            // tag diy_res_2.
            if (other == type && fragment == null) {
                val created = when (type) {
                    0 -> DiyBackgroundFragment.newInstance()
                    1 -> DiyButtonFragment.newInstance()
                    2 -> DiyFontFragment.newInstance()
                    3 -> DiyEffectFragment.newInstance()
                    else -> DiySoundFragment.newInstance()
                }
                transaction.add(R.id.flRes, created, RES_TAG + type)
            } else if (fragment != null) {
                if (other == type) transaction.show(fragment) else transaction.hide(fragment)
            }
        }
        // commitNow applies the change at once, so the next lookup by tag already finds the
        // fragment.
        transaction.commitNow()
    }

    /**
     * Opens the live preview over the maker with the controls of the tab shown. It is kept while
     * hidden, so a later showing refreshes it for the tab shown then.
     */
    private fun showPreview() {
        val preview = supportFragmentManager.findFragmentByTag(PREVIEW_TAG) as? PreviewFragment
        if (preview == null) {
            // The preview is laid over the whole content view, above the maker.
            supportFragmentManager.beginTransaction().add(android.R.id.content, PreviewFragment.newInstance(), PREVIEW_TAG).commitNow()
        } else {
            supportFragmentManager.beginTransaction().show(preview).commitNow()
            // The refresh runs after show, so it sees the tab that is current now.
            preview.onRefresh()
        }
    }

    /** Back closes the live preview when it shows, else the maker. */
    override fun onBack() {
        val preview = supportFragmentManager.findFragmentByTag(PREVIEW_TAG)
        // A preview that exists but is hidden counts as closed, so back then leaves the maker.
        if (preview != null && !preview.isHidden) {
            supportFragmentManager.beginTransaction().hide(preview).commitNow()
        } else {
            finish()
        }
    }

    override fun onScrollingUp(dy: Int) {
    }

    override fun onSelectButtonEffectItem(item: ButtonEffectItem?) {
        // The theme's effect is updated first. The tab-icon event then lets the effect tab's icon
        // follow the pick.
        viewModel.setButtonEffect(item)
        viewModel.notifyChangeTabItemEvent(item)
    }

    companion object {
        private const val RES_TAG = "diy_res_"
        private const val PREVIEW_TAG = "diy_preview"

        /** The resource type of each tab, in tab order. */
        private val RES_TYPES = intArrayOf(0, 1, 2, 3, 4)
    }
}
