package com.android.inputmethod.latin.setup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bralerix.app.track.TrackSpec
import com.bralerix.ui.dialog.setup.BottomSetUpDialogFragment
import com.bralerix.ui.dialog.setup.BottomSetUpSuccessDialogFragment
import com.chartboost.heliumsdk.impl.p45
import com.chartboost.heliumsdk.impl.qs5
import com.synovik.inputmethod.databinding.ActivitySetupKeyboardBinding

/**
 * Leads the user through the setup sheets: step 1 enables the keyboard, step 2 chooses it, the
 * success sheet ends the setup with RESULT_OK and the caller's extras. Closing a step sheet leaves.
 */
class SetupKeyboardActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySetupKeyboardBinding
    /** The step whose settings screen or picker a sheet opened; its sheet shows again once the step changes or on the button. */
    private var openedStep = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySetupKeyboardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnSetup.setOnClickListener {
            openedStep = 0
            showStep()
        }
        binding.imgClose.setOnClickListener { finish() }
        supportFragmentManager.setFragmentResultListener(BottomSetUpDialogFragment.REQUEST_CODE_ENABLE, this) { _, result ->
            when (result.getString(BottomSetUpDialogFragment.RESULT_CODE_ENABLE)) {
                BottomSetUpDialogFragment.RESULT_START_STEP1, BottomSetUpDialogFragment.RESULT_START_STEP2 -> {
                    openedStep = step()
                    p45.k(this)
                }
                BottomSetUpSuccessDialogFragment.RESULT_START_STEP3 -> {
                    setResult(RESULT_OK, Intent().apply { intent.extras?.let { putExtras(it) } })
                    finish()
                }
                else -> finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        showStep()
    }

    /** The input method picker is a dialog over this screen, so its choice arrives as focus. */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) showStep()
    }

    private fun step(): Int = when {
        !p45.isEnabled(this) -> 1
        p45.a(this) -> 2
        else -> 3
    }

    /** Shows the sheet of the step still to do, or the success sheet, unless a sheet is up. */
    private fun showStep() {
        val step = step()
        if (isFinishing || step == openedStep || supportFragmentManager.findFragmentByTag(BottomSetUpDialogFragment.SHOW_TAG) != null) return
        openedStep = 0
        val sheet = if (step < 3) {
            BottomSetUpDialogFragment.newInstance(step, intent.getStringExtra("theme_name").orEmpty())
        } else {
            BottomSetUpSuccessDialogFragment.newInstance()
        }
        sheet.showNow(supportFragmentManager, BottomSetUpDialogFragment.SHOW_TAG)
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
