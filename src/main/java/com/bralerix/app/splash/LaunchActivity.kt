/*
 * Runs the launch screen. onCreate makes a chain of setup calls and hands the intent to
 * SplashViewModel, whose LiveData then drives the screen: progress values fill the bar, and
 * enterMainEvent, or a showSplashEvent for which eb5.h returns false, leads to enterHomeActivity.
 * enterHomeActivity starts MainActivity and finishes this activity. The init listener added in
 * onCreate calls onLoadSplashAd, which asks the view model for an ad only while the activity is
 * alive and at least STARTED. onDestroy removes that listener.
 */
package com.bralerix.app.splash

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import base.BindingActivity
import com.chartboost.heliumsdk.impl.a3
import com.chartboost.heliumsdk.impl.eb5
import com.chartboost.heliumsdk.impl.ImmersionBarHelper
import com.chartboost.heliumsdk.impl.k36
import com.chartboost.heliumsdk.impl.kj1
import com.chartboost.heliumsdk.impl.lt
import com.chartboost.heliumsdk.impl.oe5
import com.chartboost.heliumsdk.impl.InitCompleteListener
import com.chartboost.heliumsdk.impl.AdManager
import com.chartboost.heliumsdk.impl.r85
import com.chartboost.heliumsdk.impl.rz1
import com.chartboost.heliumsdk.impl.u25
import com.chartboost.heliumsdk.impl.uk2
import com.chartboost.heliumsdk.impl.zs5
import com.bralerix.app.main.MainActivity
import com.synovik.inputmethod.databinding.ActivityAppSplashBinding
import com.wallo.util.EventObserver
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class LaunchActivity : BindingActivity<ActivityAppSplashBinding>(), rz1.b {

    companion object {
        private const val TAG = "SplashActivity"
    }

    private val viewModel by viewModels<SplashViewModel>()
    override fun getViewBinding(): ActivityAppSplashBinding {
        return ActivityAppSplashBinding.inflate(layoutInflater, null, false)
    }

    override fun getPageName(): String = "HomeActivity"

    private fun enterHomeActivity() {
        val intent = MainActivity.newIntent(this).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // If the intent has LAUNCHED_FROM_HISTORY set, none of its extras are forwarded.
            // Otherwise launcher_type defaults to "0", and then every incoming extra is copied on
            // top of it.
            if (((getIntent()?.flags ?: 0) and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
                val launcherType = getIntent()?.getStringExtra("launcher_type") ?: "0"
                putExtra("launcher_type", launcherType)
                getIntent()?.extras?.let { bundle ->
                    putExtras(bundle)
                    if (lt.g) Log.i(TAG, "enterHomeActivity: put push extras $bundle")
                }
            }
        }
        startActivity(intent)
        // Finishing right after the start keeps this activity from staying behind MainActivity.
        finish()
    }

    private fun initTrackReporter() {
        // Any push_type extra, whatever its value, passes "push" to zs5.e. Otherwise uk2.g's
        // result for the intent is passed.
        if (getIntent()
                ?.hasExtra("push_type") == true
        ) {
            zs5.e("push")
        } else {
            zs5.e(uk2.g(getIntent()))
        }
    }

    private val adSdkInitListener = object : InitCompleteListener {
        override fun onComplete() {
            onLoadSplashAd()
        }
    }

    private fun onLoadSplashAd() {
        if (lt.g) Log.i(TAG, "onLoadSplashAd: currentState = ${lifecycle.currentState}")
        // The completion callback can come after finish(), for example once enterHomeActivity has
        // run, so no load is asked for then.
        if (isFinishing) return
        // 当前状态至少是启动状态（STARTED），可以进行广告加载
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            viewModel.loadSplashAd(this)
        }
    }

    private fun onShowSplashAd() {
        val hasShow = eb5.h(this)
        if (lt.g) Log.i(TAG, "onShowSplashAd: hasShow = $hasShow")
        // When eb5.h returns false, the bar jumps to 100 and home is entered at once. When it
        // returns true, this method does nothing more.
        if (!hasShow) {
            onProgressUpdate(100)
            enterHomeActivity()
        }
    }

    override fun getHasDefaultStatusBar(): Boolean = false

    override fun initObservers() {
        super.initObservers()
        viewModel.progress.observe(this) {
            onProgressUpdate(it)
        }

        viewModel.enterMainEvent.observe(this, EventObserver {
            enterHomeActivity()
        })

        viewModel.showSplashEvent.observe(this, EventObserver{
            onShowSplashAd()
        })

        viewModel.notNetWorkEvent.observe(this, EventObserver {
            a3.e(this, R.string.no_network_connected_toast)
        })

        // The empty callback consumes every back press, so back cannot leave this screen.
        onBackPressedDispatcher.addCallback {
            // Do nothing
        }
    }

    override fun initViews() {
        ImmersionBarHelper.setTransparentStatusBar(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        u25.h()
        rz1.h(this, 1)
        AdManager.addInitCompleteListener(adSdkInitListener)
        AdManager.start(applicationContext)
        AdManager.registerRemoteListener()
        k36.c()
        kj1.a(applicationContext)
        r85.c(applicationContext)
        r85.h()
        initTrackReporter()
        oe5.e()
        // The view model is started only after all setup calls above have run.
        viewModel.startSplash(this, intent)
    }

    override fun onDestroy() {
        binding.lottieLogo.cancelAnimation()
        // This keeps a late SDK completion from reaching onLoadSplashAd on a destroyed activity.
        AdManager.removeInitCompleteListener(adSdkInitListener)
        super.onDestroy()
    }

    override val loadProgress: Int
        get() = viewModel.progress.value ?: 0

    override fun finishGdpr(detail: Boolean) {
        // The detail flag is ignored.
        viewModel.finishGdpr()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        initLottie()
    }

    private fun initLottie() {
        // The shadow appears 300 ms after onPostCreate.
        binding.logoShadow.postDelayed({
            binding.logoShadow.visibility = View.VISIBLE
        }, 300)
    }

    private fun onProgressUpdate(progress: Int) {
        // If realBinding is null, the update is dropped.
        realBinding?.progressBar?.progress = progress
    }

}
