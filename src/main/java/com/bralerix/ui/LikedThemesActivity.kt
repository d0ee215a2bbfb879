/*
 * Lists likes from ThemeLikeStore in a two-column grid, reloading them on every resume so likes
 * removed on a detail page drop out. The adapter's click opens the detail through openDetail and
 * its remove callback deletes from the store. A "key" extra opens a detail at once, only on a
 * fresh start.
 */
package com.bralerix.ui

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import base.BindingActivity
import com.bralerix.theme.like.ThemeLike
import com.bralerix.theme.like.ThemeLikeStore
import com.bralerix.ui.adapter.LikedThemeAdapter
import com.synovik.inputmethod.databinding.ActivityLikedThemesBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * The liked themes: a tap opens the theme's detail, edit mode removes likes. Started with a liked
 * theme's "key", it opens that theme's detail at once.
 */
class LikedThemesActivity : BindingActivity<ActivityLikedThemesBinding>() {

    private var editing = false
    private var restored = false
    /**
     * Read from the intent each time and passed on to every detail page.
     */
    private val source get() = intent.getStringExtra("key_source")

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so it is in place for anything that call runs; true after
        // recreation such as rotation.
        restored = savedInstanceState != null
        super.onCreate(savedInstanceState)
    }

    private val adapter = object : LikedThemeAdapter(emptyList()) {
        override fun onThemeLikeClick(themeLike: ThemeLike, position: Int) =
            openDetail(themeLike.key, themeLike.pkgName, themeLike.vip)

        override fun onThemeLikeRemoved(themeLike: ThemeLike, position: Int) = ThemeLikeStore.remove(themeLike)
    }

    override fun getViewBinding(): ActivityLikedThemesBinding = ActivityLikedThemesBinding.inflate(layoutInflater)

    override fun getPageName(): String = "LikedThemesActivity"

    override fun initViews() {
        binding.rvThemes.layoutManager = GridLayoutManager(this, 2)
        binding.rvThemes.adapter = adapter
        binding.ivBack.setOnClickListener { finish() }
        binding.tvEdit.setOnClickListener {
            editing = !editing
            binding.tvEdit.setText(if (editing) R.string.uitheme_done else R.string.uitheme_edit)
            adapter.setShowDeleteView(editing)
        }
        // Skipped on recreation so a rotation does not open the detail a second time.
        if (!restored) intent.getStringExtra("key")?.let {
            openDetail(it, intent.getStringExtra("package_name"), intent.getIntExtra("key_for_vip", 0))
        }
    }

    override fun onResume() {
        super.onResume()
        adapter.setThemeLikes(ThemeLikeStore.all())
    }

    private fun openDetail(key: String?, packageName: String?, vip: Int) {
        // vip 1 means true and any other value false, so a missing "key_for_vip" extra (0) opens a
        // non-vip detail.
        startActivity(ThemeContentActivity.newIntentForPackage(this, source, true, key, packageName, vip == 1))
    }
}
