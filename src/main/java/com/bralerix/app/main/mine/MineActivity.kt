/*
 * An activity whose only content is a HomeMineFragment in R.id.content.
 */
package com.bralerix.app.main.mine

import android.content.Context
import android.content.Intent
import base.BindingActivity
import com.bralerix.app.main.MainTabNames
import com.synovik.inputmethod.databinding.ActivityMineBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** "Mine": the user's downloads and creations, one HomeMineFragment. */
class MineActivity : BindingActivity<ActivityMineBinding>() {

    override fun getViewBinding(): ActivityMineBinding = ActivityMineBinding.inflate(layoutInflater, null, false)

    override fun getPageName(): String = "MineActivity"

    override fun initViews() {
        // The fragment is added only when the container is empty. After recreation the restored
        // fragment is reused instead of a second one being stacked on it.
        if (supportFragmentManager.findFragmentById(R.id.content) == null) {
            // The tag comes from MainTabNames' default resolver for index 4.
            supportFragmentManager.beginTransaction()
                .add(R.id.content, HomeMineFragment(), MainTabNames.defaultResolver.fragmentName(4))
                .commitAllowingStateLoss()
        }
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, MineActivity::class.java)
    }
}
