/*
 * An activity that shows the recommend fragment under a back button. createIntent puts the
 * buzzword flag and the source string into the extras.
 */
package com.bralerix.recommend

import android.content.Context
import android.content.Intent
import android.os.Bundle
import base.BindingActivity
import com.bralerix.ui.fragment.RecommendFragment
import com.synovik.inputmethod.databinding.ActivityRecommendBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * Hosts the recommend page; extras KEY_SHOW_BUZZWORD and key_source are read by RecommendViewModel.
 */
class RecommendActivity : BindingActivity<ActivityRecommendBinding>() {

    override fun getViewBinding() = ActivityRecommendBinding.inflate(layoutInflater)

    override fun getPageName() = "recommend_page"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added only on first creation, because after recreation the fragment manager restores the
        // existing fragment and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, RecommendFragment())
                .commit()
        }
        // Back closes the activity instead of popping fragments.
        binding.ivBack.setOnClickListener { finish() }
    }

    companion object {
        fun createIntent(context: Context, showBuzzword: Boolean, source: String): Intent {
            return Intent(context, RecommendActivity::class.java).apply {
                putExtra("KEY_SHOW_BUZZWORD", showBuzzword)
                putExtra("key_source", source)
            }
        }
    }
}
