/*
 * Hosts a RecommendFragment in R.id.fragment_container inside a layout bound through
 * ActivityThemeRecommendMoreBinding. The close icon goes back through onBackPressed, and newIntent
 * builds the launch intent with an "isGp" boolean extra.
 */
package com.bralerix.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import base.BindingActivity
import com.bralerix.ui.fragment.RecommendFragment
import com.synovik.inputmethod.databinding.ActivityThemeRecommendMoreBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class ThemeRecommendMoreActivity : BindingActivity<ActivityThemeRecommendMoreBinding>() {

    companion object {

        @JvmStatic
        fun newIntent(context: Context, isGp: Boolean): Intent {
            val intent = Intent(context, ThemeRecommendMoreActivity::class.java)
            intent.putExtra("isGp", isGp)
            return intent
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing one, so adding it again would stack a second RecommendFragment in
        // the container.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragment_container, RecommendFragment())
                .commit();
        }

        getBinding().ivRecommendClose.setOnClickListener {
            onBackPressed()
        }
    }

    override fun getViewBinding(): ActivityThemeRecommendMoreBinding {
        return ActivityThemeRecommendMoreBinding.inflate(layoutInflater)
    }

    override fun getPageName(): String = "ThemeRecommendMoreActivity"


}
