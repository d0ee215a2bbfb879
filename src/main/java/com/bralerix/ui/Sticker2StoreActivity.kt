/*
 * Picks one of three screens from the launching intent: a sticker group passed as an extra, the
 * emoticon management page when its flag is set, or otherwise the two-tab store. The store's menu
 * button starts another instance of this activity with the management flag. newIntent builds the
 * group intent that Sticker2StoreBaseFragment.openGroup starts for a result. In group mode, Add
 * stores the group and sets the result that carries it back. All modes share one binding, and each
 * mode makes visible only the views it uses, so onCreate can tell the store apart by whether the
 * pager is visible.
 */
package com.bralerix.ui

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import base.BindingActivity
import com.bralerix.app.common.SimpleFragmentPageAdapter
import com.bralerix.emoticon.ui.fragment.EmoticonFragment
import com.bralerix.emoticon.ui.fragment.EmoticonManagementFragment
import com.bralerix.model.Sticker2
import com.bralerix.ui.adapter.Sticker2ContentAdapter
import com.bralerix.ui.dialog.StickerMakerGuideDialogFragment
import com.bralerix.ui.dialogfragment.Sticker2CreateStickerGuideDialogFragment
import com.bralerix.ui.dialogfragment.Sticker2DetailReportDialogFragment
import com.bralerix.ui.dialogfragment.Sticker2NofitifyDialogFragment
import com.bralerix.ui.fragment.Sticker2StoreTrendingFragment
import com.bumptech.glide.Glide
import com.chartboost.heliumsdk.impl.be5
import com.chartboost.heliumsdk.impl.ge5
import com.chartboost.heliumsdk.impl.te5
import com.chartboost.heliumsdk.impl.ve5
import com.google.android.material.tabs.TabLayoutMediator
import com.synovik.inputmethod.databinding.ActivitySticker2StoreBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * The sticker store: a sticker tab (Sticker2StoreTrendingFragment) and an emoticon tab
 * (EmoticonFragment, whose menu opens the added emoticons). The same screen shows one sticker
 * group, for the store's result, and the emoticon management page.
 */
class Sticker2StoreActivity : BindingActivity<ActivitySticker2StoreBinding>(), ge5 {

    override fun getViewBinding() = ActivitySticker2StoreBinding.inflate(layoutInflater)

    override fun getPageName() = "sticker2_store"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The guide runs only on a fresh start, not when the activity is recreated from saved
        // state, and only in store mode, because showStore is the only code here that makes the
        // pager visible.
        if (savedInstanceState == null && binding.pager.isVisible) showGuide()
    }

    override fun initViews() {
        binding.tvBack.setOnClickListener { finish() }
        val group = intent.getParcelableExtra<Sticker2.StickerGroup>(EXTRA_GROUP)
        // The group extra wins over the management flag, and an intent with neither opens the
        // store.
        when {
            group != null -> showGroup(group)
            intent.getBooleanExtra(EXTRA_EMOTICON_MANAGEMENT, false) -> showEmoticonManagement()
            else -> showStore()
        }
    }

    private fun showStore() {
        binding.tvTitle.setText(R.string.sticker2_store_title)
        // Titles and fragments are matched by index, so the trending tab is 0 and the emoticon tab
        // is 1, the value of TAB_EMOTICON. Reordering one list without the other mislabels the
        // tabs and breaks the menu and how-to checks.
        val titles = listOf(getString(R.string.sticker2_store_title_trending), getString(R.string.sticker2_store_title_emoticon))
        binding.pager.adapter = SimpleFragmentPageAdapter(this, titles, listOf(Sticker2StoreTrendingFragment(), EmoticonFragment()))
        TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position -> tab.text = titles[position] }.attach()
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // The menu, which opens the user's emoticons, is shown only while the emoticon tab is
            // selected.
            override fun onPageSelected(position: Int) {
                binding.tvMenu.isVisible = position == TAB_EMOTICON
            }
        })
        binding.tvHowToUse.setOnClickListener {
            val type = if (binding.pager.currentItem == TAB_EMOTICON) "emoticon" else "sticker"
            startActivity(HowToUseActivity.newIntent(this, type))
        }
        binding.tvMenu.setText(R.string.sticker2_store_my_emoticons)
        binding.tvMenu.setOnClickListener {
            // Opens a second copy of this screen in management mode rather than switching this
            // one.
            startActivity(Intent(this, Sticker2StoreActivity::class.java).putExtra(EXTRA_EMOTICON_MANAGEMENT, true))
        }
        binding.tabLayout.isVisible = true
        binding.pager.isVisible = true
        binding.tvHowToUse.isVisible = true
    }

    /** The sticker-maker guide until it has been shown (te5), then the create guide while no group is added. */
    private fun showGuide() {
        if (!te5.c()) {
            StickerMakerGuideDialogFragment().showDialog(supportFragmentManager)
            return
        }
        // When the callback gets its list, the create-sticker guide is shown only if the list is
        // empty and the activity is not finishing.
        be5.d(this) { _, groups ->
            if (groups.isEmpty() && !isFinishing) {
                ve5.b(supportFragmentManager, Sticker2CreateStickerGuideDialogFragment.newInstance(),
                    Sticker2CreateStickerGuideDialogFragment.DIALOG_FRAGMENT)
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    private fun showGroup(group: Sticker2.StickerGroup) {
        binding.tvTitle.text = group.name
        binding.rvStickers.layoutManager = GridLayoutManager(this, COLUMNS)
        // A group with no sticker list shows an empty four-column grid instead of failing.
        binding.rvStickers.adapter = Sticker2ContentAdapter(this).apply { setData(group.stickers.orEmpty()) }
        binding.rvStickers.isVisible = true
        // The preview that onLongClick fills stays over the grid until it is tapped.
        binding.ivPreview.setOnClickListener { it.isVisible = false }
        binding.tvReport.isVisible = true
        binding.tvReport.setOnClickListener {
            Sticker2DetailReportDialogFragment.newInstance().apply { setGroup(group) }
                .show(supportFragmentManager, Sticker2DetailReportDialogFragment.DIALOG_FRAGMENT)
        }
        binding.tvAdd.isVisible = true
        binding.tvAdd.setOnClickListener {
            be5.l().addGroup(this, group)
            // The result code and the group reach the screen that started this one for a result,
            // once this activity finishes.
            setResult(RESULT_GROUP_ADDED, Intent().putExtra(EXTRA_GROUP, group))
            binding.tvAdd.setText(R.string.sticker2_store_added)
            // Disabling the button stops a second add of the same group from this screen. It stays
            // disabled until the screen is opened again.
            binding.tvAdd.isEnabled = false
            val notice = Sticker2NofitifyDialogFragment.newInstance()
            notice.setmCustomStringRes(R.string.sticker2_store_added)
            ve5.b(supportFragmentManager, notice, Sticker2NofitifyDialogFragment.DIALOG_FRAGMENT)
        }
    }

    /** A long press shows the sticker's full image over the group; a tap on it closes it. */
    override fun onLongClick(url: String?, position: Int) {
        Glide.with(this).load(url).into(binding.ivPreview)
        binding.ivPreview.isVisible = true
    }

    private fun showEmoticonManagement() {
        binding.tvTitle.setText(R.string.sticker2_store_my_emoticons)
        // A page already in the container, such as one the fragment manager restored after
        // recreation, is reused. Otherwise a new one is added with commitNow, so it is attached
        // before this method calls into it.
        val page = supportFragmentManager.findFragmentById(R.id.container) as? EmoticonManagementFragment
            ?: EmoticonManagementFragment().also {
                supportFragmentManager.beginTransaction().replace(R.id.container, it).commitNow()
            }
        // The editing flag lives only in the click closure and starts false each time this method
        // runs. Each tap flips it, passes it to the page and switches the label between Edit and
        // Done.
        var editing = false
        binding.tvMenu.setText(R.string.emoji_edit)
        binding.tvMenu.isVisible = page.isShowMenu()
        binding.tvMenu.setOnClickListener {
            editing = !editing
            page.setEditing(editing)
            binding.tvMenu.setText(if (editing) R.string.emoji_done else R.string.emoji_edit)
        }
    }

    companion object {
        private const val EXTRA_GROUP = "group"
        private const val EXTRA_EMOTICON_MANAGEMENT = "emoticon_management"
        /**
         * The result code set when a group is added; the group itself travels under EXTRA_GROUP.
         */
        private const val RESULT_GROUP_ADDED = 0x8000
        /**
         * Index of EmoticonFragment in showStore's page list.
         */
        private const val TAB_EMOTICON = 1
        private const val COLUMNS = 4

        /** A sticker group's stickers, with Add and Report. */
        @JvmStatic
        fun newIntent(context: Context, group: Sticker2.StickerGroup): Intent =
            Intent(context, Sticker2StoreActivity::class.java).putExtra(EXTRA_GROUP, group)
    }
}
