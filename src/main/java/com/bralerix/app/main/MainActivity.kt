/*
 * Hosts the home screen, where five tab fragments created up front share one container. Switching
 * tabs hides the other fragments and then shows the chosen one, or adds it on first use. Tab
 * changes come from the navigation view, push handling, launch intents and EventBus events. Intent
 * extras such as "key_target" and "key_intent" are removed once they are consumed, so handling the
 * same intent again does not re-apply them. The mResumed flag, set in onResume and cleared in
 * onPause, decides whether a recommendation is shown at once or deferred to the next resume.
 */
package com.bralerix.app.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import base.BindingActivity
import com.chartboost.heliumsdk.impl.cf5
import com.chartboost.heliumsdk.impl.g24
import com.chartboost.heliumsdk.impl.gb5
import com.chartboost.heliumsdk.impl.id0
import com.chartboost.heliumsdk.impl.ImmersionBarHelper
import com.chartboost.heliumsdk.impl.lt
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.InitCompleteListener
import com.chartboost.heliumsdk.impl.AdManager
import com.chartboost.heliumsdk.impl.qc4
import com.chartboost.heliumsdk.impl.ql2
import com.chartboost.heliumsdk.impl.ro4
import com.chartboost.heliumsdk.impl.rz1
import com.chartboost.heliumsdk.impl.to4
import com.chartboost.heliumsdk.impl.ub3
import com.chartboost.heliumsdk.impl.v14
import com.chartboost.heliumsdk.impl.y83
import com.chartboost.heliumsdk.impl.z14
import com.bralerix.app.main.diy.HomeDiyNewFragment
import com.bralerix.app.main.font.HomeFontFragment
import com.bralerix.app.main.ins.HomeInsFragment
import com.bralerix.app.main.keyboard.KeyboardFragment
import com.bralerix.app.main.mine.MineActivity
import com.bralerix.app.main.theme.HomeThemeFragment
import com.bralerix.app.main.voucher.VoucherGuideDialogFragment
import com.bralerix.app.push.AppPushHandle
import com.bralerix.app.ui.exit.ExitAppDialogFragment
import com.bralerix.app.ui.limit.LimitUnlockManager
import com.bralerix.recommend.RecommendTracker
import com.bralerix.utils.IntentPack
import com.synovik.inputmethod.databinding.ActivityMainBinding
import com.wallo.util.EventObserver
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BindingActivity<ActivityMainBinding>(), rz1.b {

    /**
     * Each fragment is built once per activity instance and reused, and switching only hides and
     * shows it, so a tab keeps its state while another tab is visible.
     */
    private val fontFragment = HomeFontFragment.newInstance()
    private val keyboardFragment = KeyboardFragment.newInstance()
    private val themeFragment = HomeThemeFragment.newInstance()
    private val diyFragment = HomeDiyNewFragment.newInstance()
    private val highlightFragment = HomeInsFragment.newInstance()

    /**
     * Starts at 0, which is why initObservers must force tab 0; otherwise the early return in
     * switchMainTabForFragment would leave no fragment added.
     */
    private var currentMainTab = 0
    /**
     * True only between onResume and onPause; it is checked alongside the lifecycle state after
     * the recommend delay.
     */
    internal var mResumed = false

    private val viewModel by viewModels<MainViewModel>()
    private val pushHandle = AppPushHandle()

    /**
     * Both listeners call setCurrentTab without force, so picking the tab that is already current
     * only updates the navigation selection.
     */
    private val onTabSwitchListener = v14 { pos -> setCurrentTab(pos) }

    private val onNavigationListener = z14 { pos -> setCurrentTab(pos) }

    /**
     * Registered in initObservers and removed in onDestroy; it triggers onLoadAd when the ad SDK
     * finishes initialising.
     */
    private val adSdkInitListener = InitCompleteListener { onLoadAd() }

    companion object {
        private const val HAS_VOUCHER_GUIDE = "has_voucher_guide"
        private const val TAG = "MainActivity"

        @JvmStatic
        fun newIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }

        @JvmStatic
        fun newIntent(context: Context, tab: Int): Intent {
            // Delegates with fontTab set to null, so no "key_target_font" extra is written.
            return newIntent(context, tab, null)
        }

        /**
         * The font sub-tab extra is written only when fontTab is non-null; handleTargetIntent
         * reads -1 when it is absent.
         */
        @JvmStatic
        fun newIntent(context: Context, tab: Int, fontTab: Int? = null): Intent {
            val intent = newIntent(context)
            intent.putExtra("key_target", tab)
            if (fontTab != null) {
                intent.putExtra("key_target_font", fontTab)
            }
            return intent
        }
    }

    override fun getViewBinding(): ActivityMainBinding {
        return ActivityMainBinding.inflate(layoutInflater, null, false)
    }

    override fun initStatusBar() {
        ImmersionBarHelper.setTransparentStatusBar(this)
    }

    override fun initObservers() {
        super.initObservers()
        // Forced because currentMainTab is already 0, and this must run before handleIntent so a
        // fragment exists even when the intent names another tab.
        setCurrentTab(0, true)
        EventBus.getDefault().register(this)
        AdManager.addInitCompleteListener(adSdkInitListener)
        pushHandle.attach(this, onTabSwitchListener)
        // Only the launch intent is handled here; later intents arrive through onNewIntent.
        handleIntent(intent)

        RecommendTracker.recommendEvent().observe(
            this,
            EventObserver { createNew ->
                if (createNew) {
                    // After 200 ms, a recommendation is shown only if the lifecycle is RESUMED and
                    // mResumed is true; otherwise it is marked pending, and the next onResume
                    // shows it.
                    lifecycleScope.launch {
                        delay(200)
                        val resumed = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
                        if (resumed && mResumed) {
                            RecommendTracker.showRecommend(this@MainActivity)
                        } else {
                            RecommendTracker.setPendingRecommend(true)
                        }
                    }
                }
            }
        )

        // The callback is enabled by default, so every back press goes to onMainBack instead of
        // the default finish.
        onBackPressedDispatcher.addCallback {
            onMainBack()
        }
    }

    override fun onPause() {
        super.onPause()
        // Cleared here so that a recommendation arriving while paused is deferred rather than
        // shown.
        mResumed = false
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        y83.b {
            oh5.p()
        }
        lifecycleScope.launch {
            LimitUnlockManager.initial()
        }
        to4.g().q()
    }

    override fun initViews() {
        super.initViews()
        initNavigationView()
        rz1.a.h(this, 2)
    }

    private fun initNavigationView() {
        binding.navigation.setListener(onNavigationListener)
    }

    override fun onDestroy() {
        onAppDestroy()
        AdManager.removeInitCompleteListener(adSdkInitListener)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun onAppDestroy() {
        to4.g().n()
    }

    override fun onResume() {
        super.onResume()
        mResumed = true
        // Runs on every resume, but handleTransportIntent removes its extra, so a given pack is
        // acted on once.
        handleTransportIntent()
        gb5.a.b()
        viewModel.prepareLoadAd(this)
        if (RecommendTracker.hasPendingRecommend()) {
            RecommendTracker.showRecommend(this)
        }
        refreshSubscribe()
    }

    private fun refreshSubscribe() {
        id0.j(binding.adContainer, this)
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        // State is deliberately not saved.
    }

    /**
     * Example: a pack whose className contains "MainActivity" and whose extras hold key_target=2
     * switches to tab 2; onLaunchHomeTabEntry then ignores tab 2. Any other class name builds an
     * intent from the pack and starts it with NEW_TASK and CLEAR_TOP.
     */
    private fun handleTransportIntent() {
        if (!intent.hasExtra("key_intent")) {
            return
        }
        val intentPack: IntentPack = intent.getParcelableExtra("key_intent") ?: return
        intent.removeExtra("key_intent")
        val componentName = intentPack.className
        // Matching is by substring of the simple class name; a null className counts as not
        // current.
        val isCurrent = componentName?.contains(MainActivity::class.java.simpleName) ?: false
        if (isCurrent) {
            // A missing target yields -1, and nothing happens, not even a tab switch.
            val target = intentPack.extras?.getInt("key_target", -1) ?: -1
            if (target != -1) {
                setCurrentTab(target)
                onLaunchHomeTabEntry(intentPack.extras, target)
            }
        } else {
            val target = ql2.a.b(this, intentPack)
            gb5.a.a(target)
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(target)
        }
    }

    /**
     * The ad SDK callback can arrive before the activity is started, in which case nothing is done
     * here and onResume requests the ad later.
     */
    private fun onLoadAd() {
        if (lt.g) {
            Log.i(TAG, "onLoadAd: currentState = ${lifecycle.currentState}")
        }
        if (isFinishing) {
            return
        }
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            viewModel.prepareLoadAd(this)
        }
    }

    /**
     * The lambda passed to qc.i shows the voucher dialog and then passes null to qc.i; when qc.k
     * returns false, the dialog is shown directly. The stored guide flag prevents a second dialog
     * if both paths run.
     */
    override fun finishGdpr(isShowed: Boolean) {
        val qc = qc4()
        qc.i {
            showVoucherDialogFragment()
            qc.i(null)
        }
        if (!qc.k(this, qc4.e)) {
            showVoucherDialogFragment()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the intent lets the following onResume read this intent's "key_intent" extra.
        setIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        if (intent == null) {
            return
        }
        if (lt.g) {
            Log.i(TAG, "handleIntent: intent.extra = ${intent.extras}")
            Log.i(TAG, "handleIntent: extra push_type=${intent.getStringExtra("push_type")}, extra target=${intent.getIntExtra("key_target", -1)}")
        }
        // push_type takes precedence, so an intent with both extras never reaches
        // handleTargetIntent.
        if (intent.hasExtra("push_type")) {
            pushHandle.onProcess(intent)
        } else if (intent.hasExtra("key_target")) {
            handleTargetIntent(intent)
        }
    }

    /**
     * Example: key_target=0 with key_target_font=3 switches to tab 0 and calls
     * fontFragment.setCurrentTab(3). key_target=5 switches tabs and passes key_target_font as
     * "position". A missing key_target_font yields -1.
     */
    private fun handleTargetIntent(intent: Intent) {
        val targetTab = intent.getIntExtra("key_target", 0)
        intent.removeExtra("key_target")
        // switchMainTabForFragment has no branch for 4 and would show the font fragment, so tab 4
        // keeps the current tab and only opens MineActivity.
        if (targetTab != 4) setCurrentTab(targetTab)
        val fontTab = intent.getIntExtra("key_target_font", -1)
        intent.removeExtra("key_target_font")
        if (lt.g) {
            Log.i(TAG, "handleTargetIntent: targetTab = $targetTab , fontTab = $fontTab")
        }
        when (targetTab) {
            0 -> {
                fontFragment.setCurrentTab(fontTab)
            }
            2 -> {
                // Read and removed like the other extras; it defaults to -1 when absent.
                val position = intent.getIntExtra("position", -1)
                intent.removeExtra("position")
                themeFragment.setTargetTab(position)
            }
            4 -> startActivity(MineActivity.createIntent(this))
            5 -> {
                val args = Bundle().apply {
                    putInt("position", fontTab)
                }
                onLaunchHomeTabEntry(args, targetTab)
            }
        }
    }

    /**
     * Only tabs 0 and 5 take entry arguments; other tabs and null args are ignored.
     */
    private fun onLaunchHomeTabEntry(args: Bundle?, tab: Int) {
        if (args != null) {
            when (tab) {
                0 -> {
                    fontFragment.onLaunchHomeEntry(args)
                }

                5 -> {
                    highlightFragment.onLaunchHomeEntry(args)
                }
            }
        }
    }

    /**
     * Delivered on the main thread because handling touches fragments; registration lasts from
     * initObservers to onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ub3) {
        if (lt.g) {
            Log.i(TAG, "onMessageEvent: event: $event")
        }
        handleMainEvent(event)
    }

    private fun handleMainEvent(event: ub3) {
        // Only a value of 1 is handled: the highlight fragment receives position 0 before its tab
        // is shown.
        if (event.a() == 1) {
            val args = Bundle().apply {
                putInt("position", 0)
            }
            highlightFragment.onLaunchHomeEntry(args)
            setCurrentTab(5)
        }
    }

    /**
     * 主页退出拦截
     */
    private fun onMainBack() {
        // When this returns true, the exit dialog is shown instead of finishing.
        val mainExit = ro4.a("main_stay_popup")
        if (mainExit) {
            ExitAppDialogFragment().showAllowingStateLoss(
                supportFragmentManager,
                "redeem"
            )
        } else {
            finish()
        }
    }

    private fun showVoucherDialogFragment() {
        // The flag is stored before showing, so the guide appears at most once. It also needs
        // oh5.k() to be false and ro4.a("energy_popup") to be true.
        val hasShowedGuide = cf5.a(HAS_VOUCHER_GUIDE, false)
        if (!hasShowedGuide && !oh5.k() && ro4.a("energy_popup")) {
            cf5.e(HAS_VOUCHER_GUIDE, true)
            VoucherGuideDialogFragment.newInstance().showAllowingStateLoss(
                supportFragmentManager,
                "VoucherDialogFragment"
            )
        }
    }

    private fun switchMainTabForFragment(newTab: Int, force: Boolean = false) {
        // force re-applies the tab even when it is already the current one
        if (!force && currentMainTab == newTab) {
            return
        }
        currentMainTab = newTab
        // The tag is used only when the fragment is first added to the manager.
        val tag = MainTabNames.defaultResolver.fragmentName(newTab)

        val transaction = supportFragmentManager.beginTransaction()
        // Tab 1 is keyboard, 2 theme, 3 diy and 5 highlight; any other value, including 0 and 4,
        // shows the font fragment. Each branch passes the other four fragments to be hidden.
        when (newTab) {
            1 -> showTargetFragment(
                transaction,
                keyboardFragment,
                tag,
                fontFragment,
                themeFragment,
                diyFragment,
                highlightFragment,
            )
            2 -> showTargetFragment(
                transaction,
                themeFragment,
                tag,
                fontFragment,
                keyboardFragment,
                diyFragment,
                highlightFragment,
            )
            3 -> showTargetFragment(
                transaction,
                diyFragment,
                tag,
                fontFragment,
                keyboardFragment,
                themeFragment,
                highlightFragment,
            )
            5 -> {
                showTargetFragment(
                    transaction,
                    highlightFragment,
                    tag,
                    fontFragment,
                    keyboardFragment,
                    diyFragment,
                    themeFragment,
                )
            }
            else -> showTargetFragment(
                transaction,
                fontFragment,
                tag,
                keyboardFragment,
                themeFragment,
                diyFragment,
                highlightFragment,
            )
        }
    }

    private fun showTargetFragment(
        transaction: FragmentTransaction,
        targetFragment: Fragment,
        tag: String,
        vararg hiddenFragments: Fragment
    ) {
        // Only fragments already added are hidden, since the rest are not in the manager yet.
        hiddenFragments.forEach { f ->
            if (f.isAdded) {
                transaction.hide(f)
            }
        }
        if (targetFragment.isAdded) {
            transaction.show(targetFragment)
        } else {
            transaction.add(R.id.mainContent, targetFragment, tag).show(targetFragment)
        }
        // Committing with state loss allowed lets tab switches run from resume and event paths
        // without throwing. Executing at once means the target is attached and visible before
        // onTabSelect is called.
        transaction.commitAllowingStateLoss()
        supportFragmentManager.executePendingTransactions()
        (targetFragment as? g24)?.onTabSelect()
    }

    /**
     * Public entry point for outside callers; it never forces the switch.
     */
    fun setCurrentTab(tab: Int) {
        setCurrentTab(tab, false)
    }

    private fun setCurrentTab(tab: Int, force: Boolean = false) {
        // realBinding may be null, in which case only the fragment switch happens; the selection
        // is updated even when the tab is unchanged.
        realBinding?.navigation?.setSelectedIndex(tab)
        switchMainTabForFragment(tab, force)
    }
}
