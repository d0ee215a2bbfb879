package com.android.inputmethod.latin.setup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bralerix.app.track.TrackSpec
import com.chartboost.heliumsdk.impl.p45
import com.chartboost.heliumsdk.impl.qs5
import com.synovik.inputmethod.databinding.ActivitySetupKeyboardBinding

/**
 * Leads the user through enabling the keyboard and choosing it; returns RESULT_OK with the
 * caller's extras once both are done.
 */
class SetupKeyboardActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySetupKeyboardBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySetupKeyboardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnSetup.setOnClickListener { p45.k(this) }
        binding.imgClose.setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        finishIfDone()
    }

    /** The input method picker is a dialog over this screen, so its choice arrives as focus. */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) finishIfDone()
    }

    private fun finishIfDone() {
        if (p45.a(this) || isFinishing) return
        setResult(RESULT_OK, Intent().apply { intent.extras?.let { putExtras(it) } })
        finish()
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, extras: Bundle): Intent =
            Intent(context, SetupKeyboardActivity::class.java).putExtras(extras)

        @JvmStatic
        fun newIntent(context: Context, extras: Bundle): Intent = createIntent(context, extras)

        @JvmStatic
        fun newIntent(context: Context, extras: Bundle, spec: TrackSpec): Intent =
            createIntent(context, extras).also { qs5.a(it, spec) }
    }
}
