/*
 * Hosts one of three list screens in a single container, picked by a string extra on the launching
 * intent. Callers build that intent with createIntent, passing a category key, a title, a source
 * and one of the public fragment tags. initViews sets the header from the title extra, then asks
 * createFragment for the matching fragment and puts it in the container. A missing or unknown tag
 * adds no fragment, so the container stays empty. onCreate requests portrait orientation and tints
 * the status bar with the main app colour.
 */
package com.bralerix.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import base.BindingActivity
import com.chartboost.heliumsdk.impl.ImmersionBarHelper
import com.bralerix.app.main.keyboard.home.KeyboardHomeListFragment
import com.bralerix.app.ui.ins.highlight.HighlightGroupFragment
import com.bralerix.coolfont.ui.fragment.CoolFontListFragment
import com.synovik.inputmethod.databinding.ActivityCategoryCommonLayoutBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class CategoryCommonActivity : BindingActivity<ActivityCategoryCommonLayoutBinding>() {

    override fun initViews() {
        super.initViews()
        binding.ivBack.setOnClickListener { finish() }
        // A missing title extra shows an empty header instead of null, since createIntent accepts
        // a null title.
        binding.name.text = intent.getStringExtra(TITLE) ?: ""
        // The fragment is tagged with its class's canonical name so it can be found by that tag
        // later, and replace removes any fragment already in the container.
        // commitAllowingStateLoss lets the commit run even after state has been saved, so the
        // change may be lost on restore.
        createFragment()?.let {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, it, it::class.java.canonicalName)
                .commitAllowingStateLoss()
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The check is an exact inequality, so only API 26 is skipped; every earlier and later
        // level is locked to portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        ImmersionBarHelper.setStatusBarColorWithAlpha(this, resources.getColor(R.color.app_main_color), 0)
    }

    /**
     * Returns null for a missing or unrecognised tag, for example when createIntent got a null
     * targetFragment. Missing key, title or source extras become empty strings, so the fragments
     * always get non-null arguments. The highlight branch reads no extras at all.
     */
    private fun createFragment(): Fragment? {
        return when (intent?.getStringExtra(TARGET_FRAGMENT)) {
            COOLFONT_LIST_FRAGMENT -> {
                val key: String = intent?.getStringExtra(KEY_CATEGORY_KEY) ?: ""
                val name = intent?.getStringExtra(TITLE) ?: ""
                CoolFontListFragment.newInstance(key, name)
            }

            HIGHLIGHT_FRAGMENT -> {
                HighlightGroupFragment.create()
            }

            KEYBOARD_FRAGMENT -> {
                val key: String = intent?.getStringExtra(KEY_CATEGORY_KEY) ?: ""
                val source = intent?.getStringExtra(KEY_SOURCE) ?: ""
                KeyboardHomeListFragment.newInstance(key, source)
            }

            else -> null
        }
    }

    override fun getViewBinding(): ActivityCategoryCommonLayoutBinding {
        return ActivityCategoryCommonLayoutBinding.inflate(layoutInflater, null, false)
    }

    override fun getPageName(): String = "CategoryCoolFontActivity"

    companion object {
        private const val KEY_CATEGORY_KEY = "key_category_key"
        private const val KEY_SOURCE = "key_source"
        private const val TITLE = "title"

        /**
         * These tags are public so callers can pass one as targetFragment, and they must match the
         * branches in createFragment exactly, including case.
         */
        const val TARGET_FRAGMENT = "target_fragment"
        const val KEYBOARD_FRAGMENT = "KEYBOARD_FRAGMENT"
        const val COOLFONT_LIST_FRAGMENT = "COOLFONT_LIST_FRAGMENT"
        const val HIGHLIGHT_FRAGMENT = "HIGHLIGHT_FRAGMENT"

        /**
         * A null title, source or targetFragment is stored as a null extra. It is read back as an
         * empty string, or, for the target, as no fragment.
         */
        fun createIntent(
            context: Context,
            categoryKey: String,
            title: String?,
            source: String?,
            targetFragment: String?
        ): Intent {
            return Intent(context, CategoryCommonActivity::class.java).apply {
                putExtra(KEY_CATEGORY_KEY, categoryKey)
                putExtra(TITLE, title)
                putExtra(KEY_SOURCE, source)
                putExtra(TARGET_FRAGMENT, targetFragment)
            }
        }
    }
}
