package com.bralerix.ikeyboarduirestruct

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bralerix.app.main.MainActivity
import com.bralerix.ui.ThemeContentActivity
import com.kika.kikaguide.moduleBussiness.theme.model.Theme

/** Opens a screen with the app's home screen under it, so back from it lands on the home screen. */
class NavigationActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val target = intent.getParcelableExtra<Intent>(KEY_TARGET)
        val home = MainActivity.newIntent(this, TAB_THEME)
        startActivities(if (target == null) arrayOf(home) else arrayOf(home, target))
        finish()
    }

    companion object {
        private const val KEY_TARGET = "key_target_intent"
        private const val TAB_THEME = 1

        @JvmStatic
        fun newIntent(context: Context, target: Intent): Intent =
            Intent(context, NavigationActivity::class.java).putExtra(KEY_TARGET, target)

        @JvmStatic
        fun newIntent(context: Context, theme: Theme, source: String, showAd: Boolean): Intent =
            newIntent(context, ThemeContentActivity.newIntentWithPosition(context, theme, source, 0, showAd, theme.isVIP()))
    }
}
